/*
 * Handles the ad SDK's dislike dialog for one feed item. When the user picks a reason, the item's
 * container is emptied and the item is handed to a function supplied by the caller. Cancel and
 * show events are ignored.
 */
package ad.listener;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class DislikeItemCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;
    public final Function1<? super FeedManager.FeedEcpmCache, Unit> callback;
    public final FeedManager.FeedEcpmCache item;

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

    public DislikeItemCallback(ViewGroup viewGroup, Function1<? super FeedManager.FeedEcpmCache, Unit> onDislike, FeedManager.FeedEcpmCache feedEcpmCache) {
        this.container = viewGroup;
        this.callback = onDislike;
        this.item = feedEcpmCache;
    }

    @Override
    public void onSelected(int position, @Nullable String value, boolean enforce) {
        // The views are cleared before the function runs, so the function sees an empty container.
        // Neither the position nor the chosen reason text is passed on.
        container.removeAllViews();
        callback.invoke(item);
    }
}
