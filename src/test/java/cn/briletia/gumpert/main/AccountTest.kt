package cn.briletia.gumpert.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountRepository
import app.flags.ReadyGate
import app.web.bridge.WebJsBridge
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.ui.account.can.WalletActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import dialog.event.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The login, wallet and web pages, started as the router starts them, on the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest : BackendTest() {

    @Before
    fun setUp() {
        BaseApplication.CONTEXT = RuntimeEnvironment.getApplication()
        ReadyGate.setFirstReady(false) // one-key login, readied by an earlier test's app start, is not set up here
    }

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T {
        val controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls))
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    @Test
    fun smsLoginSignsInAfterAWrongCodeAndTheCaptchaRowComesOn1913() {
        val phone = "13800002222"
        val page = launch(LoginActivity::class.java)
        page.findViewById<EditText>(R.id.sms_phone).setText(phone)
        page.findViewById<View>(R.id.btn_sms_captcha).performClick()
        waitFor("the SMS code") { ShadowToast.getTextOfLatestToast() == "短信验证码发送成功" }

        page.findViewById<CheckBox>(R.id.tv_agreement).isChecked = true
        page.findViewById<EditText>(R.id.edit_msg_verification_code).setText("000000")
        page.findViewById<View>(R.id.sms_login).performClick()
        waitFor("the wrong code's message") { ShadowToast.getTextOfLatestToast().startsWith("短信验证码错误") }
        assertTrue(!UserSession.isLogin())

        page.findViewById<View>(R.id.btn_sms_captcha).performClick()
        waitFor("the captcha row") { page.findViewById<View>(R.id.container_img_cerification_code).visibility == View.VISIBLE }

        page.findViewById<EditText>(R.id.edit_msg_verification_code).setText(server.lastSmsCode(phone))
        page.findViewById<View>(R.id.sms_login).performClick()
        waitFor("the login") { UserSession.isLogin() && page.isFinishing }
        assertEquals(phone, UserSession.get()?.phone)
    }

    @Test
    fun walletShowsBalanceAndRecordsAndAWithdrawalLowersTheBalance() {
        val phone = "13800138001"
        runBlocking {
            AccountRepository.sendSmsCode(phone, 1, "", "")
            AccountRepository.loginByPhone(1, phone, server.lastSmsCode(phone))
        }
        val page = launch(WalletActivity::class.java)
        val balance = page.findViewById<TextView>(R.id.tv_balance)
        waitFor("balance and records") {
            balance.text.toString() == "58.50" && page.findViewById<RecyclerView>(R.id.rv_records).adapter!!.itemCount > 0
        }

        page.findViewById<EditText>(R.id.et_amount).setText("8.5")
        page.findViewById<View>(R.id.btn_withdraw).performClick()
        var dialog: DialogFragment? = null
        waitFor("the withdrawal dialog") {
            dialog = page.supportFragmentManager.findFragmentByTag("withdrawal_requested") as DialogFragment?
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor("the lower balance") { balance.text.toString() == "50.00" }
    }

    @Test
    fun webPageLoadsTheUrlAndActsOnBridgeCalls() {
        val url = server.baseUrl() + "h5/test"
        val page = launch(WebViewActivity::class.java, Intent().putExtra(WebViewActivity.EXTRA_URL, url))
        val webView = page.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as android.webkit.WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface(WebViewActivity.JS_NAME) as WebJsBridge
        bridge.showShareIcon("""{"link":"$url","title":"t"}""", false)
        waitFor("the share icon") { page.findViewById<View>(R.id.iv_share).visibility == View.VISIBLE }
        bridge.closeWebPage("")
        waitFor("the page to close") { page.isFinishing }
    }
}
