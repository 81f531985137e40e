/*
 * Stand-in for the ad SDK's reward video: showing it covers the activity with an "AD" view, and
 * the listener hears, in the SDK's order, the show, the video's end with the reward (verify, then
 * arrived), and the close a moment later. A tap on the view is a click on the video bar.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    /** How long the video plays, and how long after it the user closes it. */
    static final long PLAY_MILLIS = 5000;
    static final long CLOSE_MILLIS = 1000;

    private final MediationNativeManager manager = new MediationNativeManager();
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        View view = StandIn.videoView(activity, v -> later(0, () -> listener.onAdVideoBarClick()));
        later(0, () -> listener.onAdShow());
        later(PLAY_MILLIS, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
        });
        StandIn.post(() -> StandIn.remove(view), PLAY_MILLIS + CLOSE_MILLIS);
        later(PLAY_MILLIS + CLOSE_MILLIS, () -> listener.onAdClose());
    }

    private void later(long delayMillis, Runnable event) {
        StandIn.post(() -> {
            if (listener != null) {
                event.run();
            }
        }, delayMillis);
    }
}
