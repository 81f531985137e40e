/*
 * Stand-in for the ad SDK's splash ad: showSplashView puts an "AD" view into the container; the
 * listener hears the show, a tap as a click, and the close a few seconds later (the count-down).
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public final class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** How long the splash shows before it closes by itself. */
    static final long SHOW_MILLIS = 3000;
    /** The close type of a splash whose count-down ran out. */
    static final int CLOSE_COUNT_DOWN = 2;

    private final MediationNativeManager manager = new MediationNativeManager();
    private SplashAdListener listener;

    CSJSplashAd() {
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(StandIn.adView(container.getContext(), null,
                v -> later(0, () -> listener.onSplashAdClick(this)), null));
        later(0, () -> listener.onSplashAdShow(this));
        later(SHOW_MILLIS, () -> listener.onSplashAdClose(this, CLOSE_COUNT_DOWN));
    }

    private void later(long delayMillis, Runnable event) {
        StandIn.post(() -> {
            if (listener != null) {
                event.run();
            }
        }, delayMillis);
    }
}
