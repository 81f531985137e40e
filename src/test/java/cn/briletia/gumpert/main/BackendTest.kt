package cn.briletia.gumpert.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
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

    /** Signs in on the login page as a user does: asks for the SMS code, ticks the agreement, types the code from the inbox. */
    protected fun smsLogin(page: Activity, phone: String) {
        page.findViewById<EditText>(R.id.sms_phone).setText(phone)
        page.findViewById<View>(R.id.btn_sms_captcha).performClick()
        waitFor("the SMS code") { ShadowToast.getTextOfLatestToast() == "短信验证码发送成功" }
        page.findViewById<CheckBox>(R.id.tv_agreement).isChecked = true
        page.findViewById<EditText>(R.id.edit_msg_verification_code).setText(server.lastSmsCode(phone))
        page.findViewById<View>(R.id.sms_login).performClick()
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
