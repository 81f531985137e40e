/*
 * Handles the dislike dialog by removing every child view from the given container once the user
 * selects any reason. Cancelling or showing the dialog changes nothing.
 */
package ad.listener;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import org.jetbrains.annotations.Nullable;

public final class DislikeViewCleaner implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

    public DislikeViewCleaner(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void onSelected(int position, @Nullable String value, boolean enforce) {
        // The selected position, reason text and enforce flag are all ignored.
        container.removeAllViews();
    }
}
