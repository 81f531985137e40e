/*
 * Stand-in for the ad SDK's express (banner) ad: its view is a plain "AD" view sized from the slot.
 * Once on screen the listener hears the render and the show; a tap is a click; its "×" calls the
 * dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public final class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final MediationNativeManager manager = new MediationNativeManager();
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = StandIn.adView(context, slot, v -> {
            if (listener != null) {
                listener.onAdClicked(getExpressAdView(), 0);
            }
        }, v -> {
            if (dislike != null) {
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
        StandIn.onShown(view, () -> {
            if (listener != null) {
                listener.onRenderSuccess(getExpressAdView(), slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
                listener.onAdShow(getExpressAdView(), 0);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }
}
