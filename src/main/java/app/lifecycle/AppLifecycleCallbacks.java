/*
 * Tracks whether the app is in the foreground by counting activities that are started but not
 * stopped, and feeds ActivityStack on create and destroy. When a stop brings the count to zero, it
 * records the time and posts AppBackgroundEvent. When a later start finds the count at zero, it
 * posts AppForegroundEvent with the time spent in the background, then an AppNeedClipboard event.
 * A second counter absorbs the stop and start of an activity recreated for a configuration change,
 * so that recreation does not look like a trip to the background.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.base.util.AppLog;

import cn.briletia.gumpert.common.base.BaseRedirectActivity;
import cn.briletia.gumpert.common.event.AppBackgroundEvent;
import cn.briletia.gumpert.common.event.AppForegroundEvent;
import cn.briletia.gumpert.common.event.AppNeedClipboard;

import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppLifecycleCallbacks";
    public int startedCount;
    /**
     * Drops by one for each stop during a configuration change and climbs back on the next start,
     * so startedCount stays unchanged across the pair.
     */
    public int configChangeCount;
    /**
     * Stays 0 until the first background, so the first launch posts no foreground event.
     */
    public long backgroundTimestamp;

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ActivityStack.INSTANCE.pushActivity(activity);
        AppLog.INSTANCE.log(TAG, "onActivityCreated : " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLog.INSTANCE.log(TAG, "onActivityStarted : " + activity.getLocalClassName() + "  " + startedCount + "  ");
        if(startedCount == 0
            && backgroundTimestamp != 0L
            && !(activity instanceof BaseRedirectActivity)) {

          LiveEventBus.get(AppForegroundEvent.class)
              .post(new AppForegroundEvent(System.currentTimeMillis() - backgroundTimestamp));
          LiveEventBus.get(AppNeedClipboard.class)
              .post(new AppNeedClipboard());
        }

        // A restart after a configuration change only settles the pending counter.
        if(configChangeCount < 0) {
            ++configChangeCount;
        } else {
            ++startedCount;
        }

    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLog.INSTANCE.log(TAG, "onActivityResumed : " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLog.INSTANCE.log(TAG, "onActivityPaused : " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLog.INSTANCE.log(TAG, "onActivityStopped : " + activity.getLocalClassName() + "  ");
        // During a rotation startedCount stays at 1 here, so no background event is posted.
        if(activity.isChangingConfigurations()) {
            --configChangeCount;
        } else {
            --startedCount;
        }

        if(startedCount == 0) {
            backgroundTimestamp = System.currentTimeMillis();
            LiveEventBus.get(AppBackgroundEvent.class)
                .post(new AppBackgroundEvent());
        }

    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLog.INSTANCE.log(TAG, "onActivityDestroyed : " + activity.getLocalClassName());
        ActivityStack.INSTANCE.removeActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }
}
