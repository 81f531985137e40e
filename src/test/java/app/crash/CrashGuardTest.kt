package app.crash

import android.os.Handler
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A crash on the main thread goes through the CrashGuard the app's start installs to its CrashHandler, and the app keeps running. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST) // the main looper runs on its own thread, as on a device
class CrashGuardTest {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
    }

    private fun mainLoopRuns() = CountDownLatch(1).also { latch ->
        Handler(Looper.getMainLooper()).post { latch.countDown() }
    }.await(10, TimeUnit.SECONDS)

    @Test
    fun mainThreadCrashReachesCrashHandlerAndTheAppKeepsRunning() {
        Handler(Looper.getMainLooper()).post {
            try {
                throw IllegalStateException("boom")
            } catch (e: IllegalStateException) {
                // On a device the exception leaves the main loop and the VM hands it to the thread's
                // uncaught-exception handler; Robolectric's loop would keep it, so this does the VM's part.
                Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), e)
            }
        }
        assertTrue(mainLoopRuns())
        assertTrue(mainLoopRuns())
        // CrashHandler's report went out from the main loop after the crash
        assertTrue(ShadowLog.getLogsForTag("UMCrash").any {
            it.msg == "ThreadCrashedException" && it.throwable?.message == "boom"
        })
    }
}
