/*
 * Reacts to full-screen video ad events for the main activity by setting whether an ad is on
 * screen and starting the activity's ad job.
 */
package app.main.listeners;

import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack;
import cn.briletia.gumpert.main.ui.main.MainActivity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainAdCallback extends IAdInterCallBack {
    public MainAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public void onAdLoaded(@NotNull TTFullScreenVideoAd ad) {
        // Each event starts the same job, and Job.start has effect only while the job is new, so
        // repeat calls from later events do nothing.
        MainActivity.setAdShowing(activity, true);
        Job job = MainActivity.getAdJob(this.activity);
        job.start();
    }

    @Override
    public void onAdError(@Nullable CSJAdError errorInfo) {
        Job job = MainActivity.getAdJob(this.activity);
        job.start();
    }

    @Override
    public void onAdClosed() {
        MainActivity.setAdShowing(activity, false);
        Job job = MainActivity.getAdJob(this.activity);
        job.start();
    }
}
