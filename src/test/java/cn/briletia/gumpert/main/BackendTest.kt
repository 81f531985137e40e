package cn.briletia.gumpert.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.viewpager2.widget.ViewPager2
import app.setup.MainAppInitializer
import app.shared.core.main.config.AppConfigManager
import cn.briletia.gumpert.main.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import java.time.Duration

/**
 * The backend replacement on the app's API port around each test class, and a wait that runs the main thread.
 * A test's pages are ended after it, so that they no longer answer the app's static event bus, nor show ads, in later tests.
 */
abstract class BackendTest {
    @After
    fun endPages() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        for (stage in Stage.values()) for (page in monitor.getActivitiesInStage(stage)) {
            ((page as? LifecycleOwner)?.lifecycle as? LifecycleRegistry)?.currentState = Lifecycle.State.DESTROYED
            (page as? MainActivity)?.let { MainActivity.getAdJob(it).cancel() } // as its onDestroy does: the ad loop outlives it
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

    /** The app's main page, reached from the launcher as a user who agreed to the terms reaches it, once its tabs are built. */
    protected fun startMain(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        MainAppInitializer.setAgreed(app)
        var next = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (next!!.component!!.className != MainActivity::class.java.name) {
            val page = next.component!!.className
            val shown = Robolectric.buildActivity(Class.forName(page).asSubclass(Activity::class.java), next).setup()
            waitFor("the page after $page") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            if (shown.get().isFinishing) shown.pause().stop().destroy() // as the system ends a finished page
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        waitFor("the tabs") { mainTabs(main.get().window.decorView)?.tabCount == 6 }
        while (shadowOf(app).nextStartedActivity != null) Unit
        return main
    }

    /** The main page's own tab layout, not one inside its pages. */
    protected fun mainTabs(v: View): TabLayout? = when {
        v is TabLayout && v.id == R.id.tab_layout -> v
        v is ViewGroup && v !is ViewPager2 -> (0 until v.childCount).firstNotNullOfOrNull { mainTabs(v.getChildAt(it)) }
        else -> null
    }

    /** Taps the main page's tab with that title; its page, once that shows. */
    protected fun <T : Fragment> showTab(main: MainActivity, title: String, page: Class<T>): T {
        mainTabs(main.window.decorView)!!.getTabAt(AppConfigManager.getTabList().indexOfFirst { it.title == title })!!.select()
        var shown: T? = null
        waitFor("the $title page") {
            shown = main.supportFragmentManager.fragments.filterIsInstance(page).lastOrNull { it.isResumed }
            shown != null
        }
        return shown!!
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
