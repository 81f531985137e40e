/*
 * Handles one load attempt for FeedManager's primary feed slot while it walks an ordered list of
 * ad ids. A successful load fills the slot only if it is empty. An error moves to the next id, and
 * after the last id it restarts at index 0 with retryCount lowered by one, passing each step back
 * to FeedManager.loadPrimaryFeed.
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

public final class FeedCallback extends IAdFeedCallBack {
    public final ArrayList<String> adIds;
    public final int index;
    public final Activity activity;
    public final int retryCount;

    public FeedCallback(ArrayList<String> adIds, int index, Activity activity, int retryCount) {
        super();
        this.adIds = adIds;
        this.index = index;
        this.activity = activity;
        this.retryCount = retryCount;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded(@NotNull List<TTFeedAd> ads) {
        if (FeedManager.getPrimaryFeed() == null) {
            // Sets primaryPending and resets loopIndex before filling the slot.
            FeedManager.setPrimaryPending(true);
            FeedManager.setLoopIndex(0);
            String adId = this.adIds.get(this.index);
            // Only the first ad is kept, so ads must hold at least one item. It is tagged with the
            // id at this attempt's index, and both flags start false.
            FeedManager.FeedEcpmCache feedEcpmCache = new FeedManager.FeedEcpmCache(adId, ads.get(0), false, false);
            FeedManager.setPrimaryFeed(feedEcpmCache);
        }
    }

    @Override
    public void onAdError(@Nullable CSJAdError errCode) {
        // Example with three ids and retryCount 2: errors at index 0 and 1 load index 1 and 2 with
        // 2, and an error at index 2 loads index 0 with 1. No check here stops at zero.
        if (this.index < this.adIds.size() - 1) {
            FeedManager.loadPrimaryFeed(this.activity, this.index + 1, this.adIds, this.retryCount);
            return;
        }
        FeedManager.loadPrimaryFeed(this.activity, 0, this.adIds, this.retryCount - 1);
    }
}
