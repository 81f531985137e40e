/*
 * Follows one account from the start: a signed-out 我的 tab, an SMS login, a config reload on a
 * user-info change, and a sign-out when a new server rejects the login. The base class's server
 * field is reassigned midway, so later requests and counts use the new instance.
 */
package cn.briletia.gumpert.main

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.web.bridge.WebJsBridge
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.mine.MineFragment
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

/** The account from the app's start: the main page's 我的 tab, the login page, the session's events. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sets cls on the given intent, so an intent the app started can be passed in as it is.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * Counts requests whose path contains config, so a rise shows a reload.
     */
    private fun configRequests() = server.requestedPaths().count { it.contains("config") }

    @Test
    fun mineLogsInAnInfoChangeReloadsTheConfigAndAnExpiredLoginSignsOut() {
        val main = startMain().get()
        val name = showTab(main, "我的", MineFragment::class.java).requireView().findViewById<TextView>(R.id.btn_login)
        waitFor("the login entry") { name.text == "登录/注册" }
        name.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)

        val phone = "13800005555"
        val page = launch(LoginActivity::class.java, started)
        smsLogin(page, phone)
        // The tab shows 省省用户 followed by the last four digits of the phone, for example
        // 13800005555 gives 省省用户5555.
        waitFor("the user on Mine") { UserSession.isLogin() && name.text == "省省用户5555" }

        val configs = configRequests()
        // Called the way a web page would call the bridge to report changed user info.
        WebJsBridge(UUID.randomUUID()).updateUserInfo()
        waitFor("the config reloaded on the info change") { configRequests() > configs }

        server.stop()
        server = BackendServer.start(18931) // the new server knows no login: user_info answers 1004
        WebJsBridge(UUID.randomUUID()).updateUserInfo()
        waitFor("the sign-out on 1004") { !UserSession.isLogin() }
        val again = showTab(main, "我的", MineFragment::class.java) // the config reload rebuilt the tab pages
        waitFor("the login entry again") { again.view?.findViewById<TextView>(R.id.btn_login)?.text == "登录/注册" }
    }
}
