/*
 * Stand-in for the ad SDK's feed ad: render() calls back the render; its view is a plain "AD" view
 * sized from the slot. Once on screen a mediation render listener hears the show; a tap is a click;
 * its "×" calls the dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public final class TTFeedAd implements TTNativeAd {
    private final MediationNativeManager manager = new MediationNativeManager();
    private final AdSlot slot;
    private final View view;
    private ExpressRenderListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTFeedAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = StandIn.adView(context, slot, v -> {
            if (listener instanceof MediationExpressRenderListener) {
                ((MediationExpressRenderListener) listener).onAdClick();
            }
        }, v -> {
            if (dislike != null) {
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
        StandIn.onShown(view, () -> {
            if (listener instanceof MediationExpressRenderListener) {
                ((MediationExpressRenderListener) listener).onAdShow();
            }
        });
    }

    public void render() {
        StandIn.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight(), true);
            }
        }, 0);
    }

    public View getAdView() {
        return view;
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }
}
