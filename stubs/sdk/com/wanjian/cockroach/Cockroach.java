// Stand-in for the Cockroach crash guard (com.wanjian.cockroach, JitPack, not on a registry).
// Same contract, small: a crash on any thread goes to onUncaughtExceptionHappened; when it was the
// main thread, the guard enters safe mode and loops the main Looper inside a try/catch, so the app
// keeps running and every later main-thread crash goes to onBandageExceptionHappened. A crash in an
// activity lifecycle method or a frame draw also goes to onMayBeBlackScreen.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Looper;

public final class Cockroach {
    private static ExceptionHandler sExceptionHandler;
    private static boolean sInstalled;
    private static boolean sSafeMode;

    private Cockroach() {
    }

    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            sExceptionHandler.uncaughtExceptionHappened(thread, throwable);
            if (thread == Looper.getMainLooper().getThread()) {
                checkBlackScreen(throwable);
                safeMode();
            }
        });
    }

    public static boolean isSafeMode() {
        return sSafeMode;
    }

    // Runs on the main thread, whose loop the crash has just ended: it takes the loop over.
    private static void safeMode() {
        sSafeMode = true;
        sExceptionHandler.enterSafeMode();
        while (true) {
            try {
                Looper.loop();
                return; // only a Looper that quits returns; the main one never does on a device
            } catch (Throwable e) {
                checkBlackScreen(e);
                sExceptionHandler.bandageExceptionHappened(e);
            }
        }
    }

    private static void checkBlackScreen(Throwable throwable) {
        for (StackTraceElement element : throwable.getStackTrace()) {
            String cls = element.getClassName();
            String method = element.getMethodName();
            if ((cls.equals("android.view.Choreographer") && method.equals("doFrame"))
                    || (cls.equals("android.app.Activity") && method.startsWith("perform"))
                    || (cls.equals("android.app.ActivityThread") && method.endsWith("Activity"))) {
                sExceptionHandler.mayBeBlackScreen(throwable);
                return;
            }
        }
    }
}
