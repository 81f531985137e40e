/*
 * Handles one load attempt for the fourth, fallback reward-video pool, trying ad ids in order with
 * no retries. A cached video is reported and stored only when the fallback cache is empty.
 * Otherwise its mediation manager is destroyed. The loading flag is cleared on every success and
 * after the last id fails.
 */
package ad.listener;

import android.app.Activity;

import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class RewardVideoFallbackCallback extends IRewardAdEventCallback {
    public final Activity activity;
    public final ArrayList<String> adIds;
    public final int index;

    public RewardVideoFallbackCallback(int index, ArrayList<String> adIds, Activity activity) {
        super();
        this.index = index;
        this.adIds = adIds;
        this.activity = activity;
    }

    @Override
    public void onRewardVideoCached(@NotNull TTRewardVideoAd ad) {
        // This is cleared before the cache check, so it is also cleared when the new ad is thrown
        // away.
        RewardAdManager.INSTANCE.setLoadingStarted(false);
        if (RewardAdManager.getFallbackCache() == null) {
            String adId = this.adIds.get(this.index);
            String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
            if (ecpm==null){
                ecpm="0";
            }
            String sdkName = ad.getMediationManager().getShowEcpm().getSdkName();
            if (sdkName==null){
                sdkName="";
            }
            RewardAdManager.INSTANCE.reportEvent("池子4", "5", "5", adId, ecpm, sdkName);
            RewardAdManager.setFallbackCache(new RewardAdManager.RewardEcpmCache("池子4", this.adIds.get(this.index), ad));
            return;
        }
        // This ad is not stored or reported on this path, so its mediation manager is destroyed
        // here.
        ad.getMediationManager().destroy();
    }

    @Override
    public void onVideoError() {
        // Each error restarts loading at the next index through startLoading. An error at the last
        // id only clears the flag and ends the chain.
        if (this.index < this.adIds.size() - 1) {
            RewardAdManager.INSTANCE.startLoading(this.activity, this.index + 1, this.adIds);
        } else {
            RewardAdManager.INSTANCE.setLoadingStarted(false);
        }
    }
}
