/*
 * Does for FeedManager's secondary slot what the primary chain does for its own slot. A successful
 * load fills the secondary feed only if it is empty. An error moves to the next ad id through
 * FeedManager.loadSecondaryFeed, and after the last id it wraps to index 0 with one fewer retry.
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

public final class FeedRetryCallback extends IAdFeedCallBack {
    public final ArrayList<String> adIds;
    public final int index;
    public final Activity activity;
    public final int retryCount;

    public FeedRetryCallback(ArrayList<String> adIds, int index, Activity activity, int retryCount) {
        super();
        this.adIds = adIds;
        this.index = index;
        this.activity = activity;
        this.retryCount = retryCount;
    }

    @Override
    public void onAdClosed() {
    }

    /**
     * Expects at least one ad. Fills the secondary slot only when it is empty, and sets
     * secondaryPending and resets secondaryLoopIndex first.
     */
    @Override
    public void onAdLoaded(@NotNull List<TTFeedAd> ads) {
        if (FeedManager.getSecondaryFeed() == null) {
            FeedManager.setSecondaryPending(true);
            FeedManager.setSecondaryLoopIndex(0);
            String adId = this.adIds.get(this.index);
            // The ad is tagged with the id at this callback's index, not the first id, and both
            // flags start false.
            FeedManager.FeedEcpmCache feedEcpmCache = new FeedManager.FeedEcpmCache(adId, ads.get(0), false, false);
            FeedManager.setSecondaryFeed(feedEcpmCache);
        }
    }

    @Override
    public void onAdError(@Nullable CSJAdError errCode) {
        // Example with two ids and retryCount 3: an error at index 0 loads index 1 with 3, and an
        // error at index 1 loads index 0 with 2.
        if (this.index < this.adIds.size() - 1) {
            FeedManager.loadSecondaryFeed(this.activity, this.index + 1, this.adIds, this.retryCount);
            return;
        }
        // retryCount goes down only on wrap-around. Nothing in this method stops the chain at zero
        // or below, so any such limit is left to loadSecondaryFeed.
        FeedManager.loadSecondaryFeed(this.activity, 0, this.adIds, this.retryCount - 1);
    }
}
