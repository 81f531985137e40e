package cn.briletia.gumpert.main

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import java.time.Duration

/**
 * The backend replacement on the app's API port around each test class, and a wait that runs the main thread.
 * A test's pages are ended after it, so that they no longer answer the app's static event bus in later tests.
 */
abstract class BackendTest {
    @After
    fun endPages() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        for (stage in Stage.values()) for (page in monitor.getActivitiesInStage(stage)) {
            ((page as? LifecycleOwner)?.lifecycle as? LifecycleRegistry)?.currentState = Lifecycle.State.DESTROYED
        }
    }

    protected fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what " + server.requestedPaths().takeLast(10))
    }

    companion object {
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.start(18931)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
