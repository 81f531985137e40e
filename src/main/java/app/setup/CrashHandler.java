/*
 * Receives crash callbacks from the exception-handling library and reports them as custom crash
 * logs, posting the reporting onto the main looper. A possible black screen is logged and the app
 * relaunched. Safe-mode entry and handleThreadException do nothing.
 */
package app.setup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.umcrash.UMCrash;
import com.wanjian.cockroach.ExceptionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CrashHandler extends ExceptionHandler {
    @Override
    public void onBandageExceptionHappened(@Nullable final Throwable throwable) {
        // throwable may be null here. logMainCrash then skips the stack trace but still passes it
        // to the report call.
        new Handler(Looper.getMainLooper()).post(() -> logMainCrash(throwable));
    }

    @Override
    public void onEnterSafeMode() {
    }

    @Override
    public void onMayBeBlackScreen(@NotNull Throwable e) {
        e.printStackTrace();
        Thread thread = Looper.getMainLooper().getThread();
        Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
        // This path relaunches the app without calling either report method, so it generates no
        // custom crash log.
        AppUtils.relaunchApp(true);
    }

    @Override
    public void onUncaughtExceptionHappened(@NotNull Thread thread, @NotNull final Throwable throwable) {
        Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
        // The crash is logged right away on the calling thread and reported later from the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> logThreadCrash(throwable));
    }

    public final void handleThreadException(@NotNull Thread thread, @NotNull Throwable throwable) {
    }

    public static final void logMainCrash(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }

        UMCrash.generateCustomLog(throwable, "MainCrdException");
    }

    public static final void logThreadCrash(final Throwable throwable) {
        // Unlike logMainCrash there is no null check. Its only caller here passes the non-null
        // throwable from onUncaughtExceptionHappened.
        throwable.printStackTrace();

        UMCrash.generateCustomLog(throwable, "ThreadCrashedException");
    }
}
