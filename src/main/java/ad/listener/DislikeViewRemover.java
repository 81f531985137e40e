/*
 * Empties a container when the user selects an option in the ad SDK's dislike dialog, whatever
 * that option is. The onCancel and onShow events leave the views in place.
 */
package ad.listener;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import org.jetbrains.annotations.Nullable;

public final class DislikeViewRemover implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

    public DislikeViewRemover(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void onSelected(int position, @Nullable String value, boolean enforce) {
        // Nothing else is reported, so no caller is told which reason was chosen.
        container.removeAllViews();
    }
}
