/*
 * Stand-in for the ad SDK's full-screen video: showing it covers the activity with an "AD" view,
 * and the listener set before the show hears the show, the video's end, and the close a moment
 * later. A tap on the view is a click on the video bar.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public final class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    /** How long the video plays, and how long after it the user closes it. */
    static final long PLAY_MILLIS = 5000;
    static final long CLOSE_MILLIS = 1000;

    private final MediationNativeManager manager = new MediationNativeManager();
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener shown = listener;
        View view = StandIn.videoView(activity, v -> later(shown, 0, () -> shown.onAdVideoBarClick()));
        later(shown, 0, () -> shown.onAdShow());
        later(shown, PLAY_MILLIS, () -> shown.onVideoComplete());
        StandIn.post(() -> StandIn.remove(view), PLAY_MILLIS + CLOSE_MILLIS);
        later(shown, PLAY_MILLIS + CLOSE_MILLIS, () -> shown.onAdClose());
    }

    private static void later(FullScreenVideoAdInteractionListener shown, long delayMillis, Runnable event) {
        StandIn.post(() -> {
            if (shown != null) {
                event.run();
            }
        }, delayMillis);
    }
}
