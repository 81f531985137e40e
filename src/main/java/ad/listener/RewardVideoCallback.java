/*
 * Handles one reward-video load attempt for one of three pools, chosen by adType. When a video is
 * cached, it marks that stage pending, resets the stage index to 0, reports the load with the ad
 * id, eCPM and SDK name, and stores the ad in that pool's RewardAdManager cache. On error it loads
 * the next id, or wraps to index 0 with one fewer retry.
 */
package ad.listener;

import android.app.Activity;

import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class RewardVideoCallback extends IRewardAdEventCallback {
    public final Activity activity;
    /**
     * The values 0, 1 and 2 select the primary, secondary and tertiary caches. Any other value
     * stores and reports nothing on success, but is still passed along on retries.
     */
    public final int adType;
    public final ArrayList<String> adIds;
    public final int index;
    public final int retryCount;

    public RewardVideoCallback(int index, ArrayList<String> adIds, int adType, Activity activity, int retryCount) {
        super();
        this.index = index;
        this.adIds = adIds;
        this.adType = adType;
        this.activity = activity;
        this.retryCount = retryCount;
    }

    @Override
    public void onRewardVideoCached(@NotNull TTRewardVideoAd ad) {
        // The three cases differ only in stage setters, pool label and cache setter. The default
        // case returns without keeping the ad.
        switch (adType) {
            case 0: {
                RewardAdManager.setStage0Pending(true);
                RewardAdManager.setStage0Index(0);
                String adId = this.adIds.get(this.index);
                // A missing eCPM becomes "0" and a missing SDK name becomes empty, so reportEvent
                // gets non-null strings for both.
                String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                if (ecpm==null){
                    ecpm="0";
                }
                String sdkName = ad.getMediationManager().getShowEcpm().getSdkName();
                if (sdkName==null){
                    sdkName="";
                }
                RewardAdManager.INSTANCE.reportEvent("池子1", "5", "5", adId, ecpm, sdkName);
                // The cache setter is called without checking for an existing entry. The fallback
                // callback checks its cache first.
                RewardAdManager.setPrimaryCache(new RewardAdManager.RewardEcpmCache("池子1", this.adIds.get(this.index), ad));
                return;
            }
            case 1: {
                RewardAdManager.setStage1Pending(true);
                RewardAdManager.setStage1Index(0);
                String adId = this.adIds.get(this.index);
                String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                if (ecpm==null){
                    ecpm="0";
                }
                String sdkName = ad.getMediationManager().getShowEcpm().getSdkName();
                if (sdkName==null){
                    sdkName="";
                }
                RewardAdManager.INSTANCE.reportEvent("池子2", "5", "5", adId, ecpm, sdkName);
                RewardAdManager.setSecondaryCache(new RewardAdManager.RewardEcpmCache("池子2", this.adIds.get(this.index), ad));
                return;
            }
            case 2: {
                RewardAdManager.setStage2Pending(true);
                RewardAdManager.setStage2Index(0);
                String adId = this.adIds.get(this.index);
                String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                if (ecpm==null){
                    ecpm="0";
                }
                String sdkName = ad.getMediationManager().getShowEcpm().getSdkName();
                if (sdkName==null){
                    sdkName="";
                }
                RewardAdManager.INSTANCE.reportEvent("池子3", "5", "5", adId, ecpm, sdkName);
                RewardAdManager.setTertiaryCache(new RewardAdManager.RewardEcpmCache("池子3", this.adIds.get(this.index), ad));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onVideoError() {
        // Example with two ids and retryCount 3: an error at index 0 loads index 1 with 3, and an
        // error at index 1 loads index 0 with 2.
        if (this.index < this.adIds.size() - 1) {
            RewardAdManager.INSTANCE.loadAdAtIndex(this.adType, this.activity, this.index + 1, this.adIds, this.retryCount);
        } else {
            RewardAdManager.INSTANCE.loadAdAtIndex(this.adType, this.activity, 0, this.adIds, this.retryCount - 1);
        }
    }
}
