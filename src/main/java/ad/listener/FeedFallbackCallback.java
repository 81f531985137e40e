/*
 * Handles one load attempt for FeedManager's tertiary feed slot, trying ad ids in order with no
 * retry count. A successful load stores the first ad only if the slot is empty. A success, or an
 * error on the last id, clears FeedManager's loading flag.
 */
package ad.listener;

import android.app.Activity;

import cn.briletia.gumpert.main.ad.callback.IAdFeedCallBack;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedFallbackCallback extends IAdFeedCallBack {
    public final ArrayList<String> adIds;
    public final int index;
    public final Activity activity;

    public FeedFallbackCallback(ArrayList<String> adIds, int index, Activity activity) {
        super();
        this.adIds = adIds;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoaded(@NotNull List<TTFeedAd> ads) {
        // The flag is cleared before the slot check, so it is cleared even when the slot is
        // already full and the new ad is dropped.
        FeedManager.INSTANCE.setLoading(false);
        if (FeedManager.getTertiaryFeed() == null) {
            String adId = this.adIds.get(this.index);
            FeedManager.FeedEcpmCache feedEcpmCache = new FeedManager.FeedEcpmCache(adId, ads.get(0), false, false);
            FeedManager.setTertiaryFeed(feedEcpmCache);
        }
    }

    @Override
    public void onAdError(@Nullable CSJAdError errCode) {
        // Unlike the primary and secondary chains, an error on the last id stops the chain here
        // and does not wrap back to index 0.
        if (this.index < this.adIds.size() - 1) {
            FeedManager.INSTANCE.loadTertiaryFeed(this.activity, this.index + 1, this.adIds);
        } else {
            FeedManager.INSTANCE.setLoading(false);
        }
    }
}
