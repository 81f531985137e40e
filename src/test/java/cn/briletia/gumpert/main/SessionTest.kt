package cn.briletia.gumpert.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import android.widget.TextView
import app.setup.MainAppInitializer
import app.web.bridge.WebJsBridge
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import dialog.event.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import java.util.UUID

/** Account jobs from the app's start: the main page's 我的 tab, the login page, the session's events. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /** The main page's own tab layout, not one inside its pages. */
    private fun mainTabs(v: View): TabLayout? = when {
        v is TabLayout && v.id == R.id.tab_layout -> v
        v is ViewGroup && v !is ViewPager2 -> (0 until v.childCount).firstNotNullOfOrNull { mainTabs(v.getChildAt(it)) }
        else -> null
    }

    private fun configRequests() = server.requestedPaths().count { it.contains("config") }

    @Test
    fun mineLogsInAnInfoChangeReloadsTheConfigAndAnExpiredLoginSignsOut() {
        MainAppInitializer.setAgreed(app)
        val main = launch(MainActivity::class.java)
        val tabs = mainTabs(main.window.decorView)!!
        waitFor("the tabs") { tabs.tabCount == 4 }
        tabs.getTabAt(3)!!.select()
        waitFor("the login entry") { main.findViewById<TextView>(R.id.btn_login)?.text == "登录/注册" }
        val name = main.findViewById<TextView>(R.id.btn_login)
        name.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)

        val phone = "13800005555"
        val page = launch(LoginActivity::class.java, started)
        smsLogin(page, phone)
        waitFor("the user on Mine") { UserSession.isLogin() && name.text == "省省用户5555" }

        val configs = configRequests()
        WebJsBridge(UUID.randomUUID()).updateUserInfo()
        waitFor("the config reloaded on the info change") { configRequests() > configs }

        server.stop()
        server = BackendServer.start(18931) // the new server knows no login: user_info answers 1004
        WebJsBridge(UUID.randomUUID()).updateUserInfo()
        waitFor("the sign-out on 1004") { !UserSession.isLogin() }
        mainTabs(main.window.decorView)!!.getTabAt(3)!!.select() // the config reload rebuilt the tab pages
        waitFor("the login entry again") { main.findViewById<TextView>(R.id.btn_login)?.text == "登录/注册" }
    }
}
