// Stand-in for the Cockroach crash guard (com.wanjian.cockroach, JitPack, not on a registry):
// the handler the app extends. Cockroach calls it through the final methods below, so an
// exception thrown by the app's handler cannot take the guard down.
package com.wanjian.cockroach;

import android.util.Log;

public abstract class ExceptionHandler {

    final void uncaughtExceptionHappened(Thread thread, Throwable throwable) {
        try {
            onUncaughtExceptionHappened(thread, throwable);
        } catch (Throwable e) {
            Log.e("Cockroach", "onUncaughtExceptionHappened", e);
        }
    }

    final void bandageExceptionHappened(Throwable throwable) {
        try {
            onBandageExceptionHappened(throwable);
        } catch (Throwable e) {
            Log.e("Cockroach", "onBandageExceptionHappened", e);
        }
    }

    final void enterSafeMode() {
        try {
            onEnterSafeMode();
        } catch (Throwable e) {
            Log.e("Cockroach", "onEnterSafeMode", e);
        }
    }

    final void mayBeBlackScreen(Throwable throwable) {
        try {
            onMayBeBlackScreen(throwable);
        } catch (Throwable e) {
            Log.e("Cockroach", "onMayBeBlackScreen", e);
        }
    }

    /** Any thread crashed; for the main thread this is the first crash, before safe mode. */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** The main thread crashed again while in safe mode; the app keeps running. */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /** The main thread crashed once; from now on its loop runs inside Cockroach's guard. */
    protected abstract void onEnterSafeMode();

    /** The crash was in an activity lifecycle method or a frame draw, so the page may be blank. */
    protected void onMayBeBlackScreen(Throwable throwable) {
    }
}
