/*
 * Drives the account pages end to end under Robolectric, against the server of BackendTest. Each
 * test starts on the main page, opens a page through Router or a click, and follows the activity
 * the app started by building it from that intent. Results are waited for on toasts, view states
 * or UserSession. For the mini program call, WeChatStandIn installs a package signed with the
 * checked certificate and a provider at the authority the OpenSDK queries, then records what is
 * sent.
 */
package cn.briletia.gumpert.main

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountRepository
import app.core.kit.common.router.Router
import app.web.bridge.WebJsBridge
import cn.briletia.gumpert.main.ui.account.can.WalletActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.account.setting.SettingsActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Login, wallet, messages, settings and web pages, opened from the app's main page as a user opens them. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : BackendTest() {
    /**
     * The application Robolectric runs the test in; being a getter, each use reads the current
     * one.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Each test begins on a freshly set-up main page, which the tests also use as Router's
        // context.
        main = startMain().get()
    }

    /** The page the app started last, once it is of that class, as the system would show it. */
    private fun <T : Activity> follow(cls: Class<T>): T = followed(cls).get()

    private fun <T : Activity> followed(cls: Class<T>): ActivityController<T> {
        // Idling the main looper first runs what was posted, so a start the app posts is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent off Robolectric's list of started activities, so
        // each call sees the next start and none is followed twice.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, next?.component?.className)
        // setup() takes the page through create, start, post-create, resume and visible, so its
        // views are attached and shown.
        return Robolectric.buildActivity(cls, next).setup()
    }

    private fun <T : Activity> open(link: String, cls: Class<T>): T {
        Router.open(main, link)
        return follow(cls)
    }

    /**
     * Signs in through the repository without the UI: it asks for a code, then logs in with the
     * code the server recorded for that phone.
     */
    private fun apiLogin(phone: String) = runBlocking {
        AccountRepository.sendSmsCode(phone, 1, "", "")
        AccountRepository.loginByPhone(1, phone, server.lastSmsCode(phone))
    }

    @Test
    fun smsLoginSignsInAfterAWrongCodeAndTheCaptchaRowComesOn1913() {
        val phone = "13800002222"
        val page = open("letsave://login", LoginActivity::class.java)
        page.findViewById<EditText>(R.id.sms_phone).setText(phone)
        page.findViewById<View>(R.id.btn_sms_captcha).performClick()
        waitFor("the SMS code") { ShadowToast.getTextOfLatestToast() == "短信验证码发送成功" }

        page.findViewById<CheckBox>(R.id.tv_agreement).isChecked = true
        // 000000 is expected to be a wrong code, so the login fails and UserSession stays empty.
        page.findViewById<EditText>(R.id.edit_msg_verification_code).setText("000000")
        page.findViewById<View>(R.id.sms_login).performClick()
        waitFor("the wrong code's message") { ShadowToast.getTextOfLatestToast().startsWith("短信验证码错误") }
        assertTrue(!UserSession.isLogin())

        // A second code request after a failed login brings up the image captcha row.
        page.findViewById<View>(R.id.btn_sms_captcha).performClick()
        waitFor("the captcha row") { page.findViewById<View>(R.id.container_img_cerification_code).visibility == View.VISIBLE }

        // The server's real code now signs in, and the page finishing shows the login closed it.
        page.findViewById<EditText>(R.id.edit_msg_verification_code).setText(server.lastSmsCode(phone))
        page.findViewById<View>(R.id.sms_login).performClick()
        waitFor("the login") { UserSession.isLogin() && page.isFinishing }
        assertEquals(phone, UserSession.get()?.phone)
    }

    @Test
    fun weChatLoginOfANewAccountAsksForAPhoneAndBindsIt() {
        val page = open("letsave://login", LoginActivity::class.java)
        page.findViewById<CheckBox>(R.id.tv_agreement).isChecked = true
        // The WeChat sign-in here yields an account with no phone, so the page turns its SMS
        // button into a bind button.
        page.findViewById<View>(R.id.btn_login_weixin).performClick()
        waitFor("the bind mode on 1917") { page.findViewById<TextView>(R.id.sms_login).text == "绑定" }
        assertTrue(!UserSession.isLogin())

        smsLogin(page, "13800003333")
        waitFor("the bound login") { UserSession.isLogin() }
        assertEquals("13800003333", UserSession.get()?.phone)
    }

    @Test
    fun theAgreementLinksOpenTheTermsAndThePrivacyPolicy() {
        val agreement = open("letsave://login", LoginActivity::class.java).findViewById<CheckBox>(R.id.tv_agreement)
        // Each clickable span of the agreement text is clicked in turn and the page it opens is
        // followed, which gives the URLs in span order, terms first.
        val pages = (agreement.text as Spanned).getSpans(0, agreement.text.length, ClickableSpan::class.java).map {
            it.onClick(agreement)
            follow(WebViewActivity::class.java).intent.getStringExtra(WebViewActivity.EXTRA_URL)
        }
        assertEquals(listOf(server.baseUrl() + "h5/agreement", server.baseUrl() + "h5/privacy"), pages)
    }

    private fun authPage(): AlertDialog {
        // The latest dialog has to be an AlertDialog that is showing; the cast then cannot fail.
        waitFor("the one-key auth page") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun oneKeyLoginSignsInWithTheDevicesNumberOnlyOnceItsAuthPageIsConfirmed() {
        // The first visit only needs the one-key entry to appear before leaving, so that the next
        // visit opens the auth page on its own.
        val first = open("letsave://login", LoginActivity::class.java)
        waitFor("the one-key entry") { first.findViewById<View>(R.id.tv_one_key_login).visibility == View.VISIBLE }
        first.onBackPressed()

        val page = open("letsave://login", LoginActivity::class.java) // the second visit opens the auth page
        authPage().cancel() // back
        // Backing out of the auth page gives a toast offering SMS login, leaves the user signed
        // out and keeps the page open.
        waitFor("the offer of SMS login") { ShadowToast.getTextOfLatestToast() == "一键登录失败，您可以使用短信验证码登录" }
        assertTrue(!UserSession.isLogin() && !page.isFinishing)

        // Tapping the entry reopens the auth page, and its positive button signs in with the
        // number OneKeyLoginManager reports.
        page.findViewById<View>(R.id.tv_one_key_login).performClick()
        authPage().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the one-key login") { UserSession.isLogin() }
        assertEquals(OneKeyLoginManager.PHONE, UserSession.get()?.phone)
    }

    @Test
    fun walletShowsBalanceAndRecordsAndAWithdrawalLowersTheBalance() {
        // The wallet needs a signed-in user, so the sign-in goes through the API first.
        apiLogin("13800138001")
        Router.open(main, "letsave://wallet")
        // The controller is kept so the page can be recreated at the end.
        val wallet = followed(WalletActivity::class.java)
        val page = wallet.get()
        val balance = page.findViewById<TextView>(R.id.tv_balance)
        waitFor("balance and records") {
            // The balance is matched as text with two decimals, so a shown 58.5 would not pass.
            balance.text.toString() == "58.50" && page.findViewById<RecyclerView>(R.id.rv_records).adapter!!.itemCount > 0
        }

        val amount = page.findViewById<EditText>(R.id.et_amount)
        amount.setText("12.34")
        // The amount field takes a digit inserted before the point: 12.34 becomes 112.34.
        amount.text.insert(0, "1") // a digit before the point
        assertEquals("112.34", amount.text.toString())
        amount.setText("1.2")
        // It refuses a third decimal: appending 34 to 1.2 would make 1.234, so the text stays 1.2.
        amount.text.append("34") // two more decimals pasted
        assertEquals("1.2", amount.text.toString())
        amount.setText("8.5")
        // Withdrawing 8.5 from 58.50 should leave 50.00, which is checked after the dialog is
        // confirmed.
        page.findViewById<View>(R.id.btn_withdraw).performClick()
        var dialog: DialogFragment? = null
        waitFor("the withdrawal dialog") {
            // The dialog is found by its tag and used only once its view exists, since its button
            // is needed.
            dialog = page.supportFragmentManager.findFragmentByTag("withdrawal_requested") as DialogFragment?
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor("the lower balance") { balance.text.toString() == "50.00" }

        page.findViewById<View>(R.id.tv_edit_account).performClick()
        // The account editor is a plain AlertDialog with two fields; after confirming, tv_account
        // shows the name and account number joined by one space.
        val account = ShadowDialog.getLatestDialog() as AlertDialog
        account.findViewById<EditText>(R.id.et_real_name)!!.setText("张三")
        account.findViewById<EditText>(R.id.et_account_number)!!.setText("zs@example.com")
        account.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the new withdrawal account") { page.findViewById<TextView>(R.id.tv_account).text == "张三 zs@example.com" }

        amount.setText("1")
        page.findViewById<View>(R.id.btn_withdraw).performClick()
        waitFor("the withdrawal dialog again") { page.supportFragmentManager.findFragmentByTag("withdrawal_requested") != null }
        // recreate destroys and rebuilds the activity from saved state, so the check is that the
        // fragment manager restores the tagged dialog.
        wallet.recreate() // as a rotation recreates the page and its dialog
        assertTrue(wallet.get().supportFragmentManager.findFragmentByTag("withdrawal_requested") is DialogFragment)
    }

    @Test
    fun theSessionOutlivesARestartAndMineOpensMessagesAndSettingsWhereLogoutAndDeletionSignOut() {
        apiLogin("13800004444")
        // A second start of the main page has to read the session that apiLogin stored, as a
        // restart would.
        main = startMain().get() // the app started again
        val mine = showTab(main, "我的", MineFragment::class.java).requireView()
        waitFor("the user on Mine") { mine.findViewById<TextView>(R.id.btn_login).text == UserSession.get()!!.nickname }

        mine.findViewById<View>(R.id.sticky_message_container).performClick()
        val messages = follow(MessageActivity::class.java)
        // count adds up the items of every RecyclerView under the decor view, so any list with
        // items passes.
        waitFor("the messages") { (messages.window.decorView as ViewGroup).let { count(it) > 0 } }

        mine.findViewById<View>(R.id.sticky_settings_container).performClick()
        // Logout is checked right after the tap with no wait, so it must clear the session
        // synchronously.
        follow(SettingsActivity::class.java).findViewById<View>(R.id.tv_logout).performClick()
        assertTrue(!UserSession.isLogin())

        apiLogin("13800004444")
        mine.findViewById<View>(R.id.sticky_settings_container).performClick()
        // Deleting the account asks for confirmation first; the sign-out after confirming is
        // waited for.
        follow(SettingsActivity::class.java).findViewById<View>(R.id.tv_delete_account).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the deletion's sign-out") { !UserSession.isLogin() }
    }

    /** Items of the first list on a page. */
    private fun count(v: View): Int = (v as? RecyclerView)?.adapter?.itemCount
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(g.getChildAt(it)) } } ?: 0

    @Test
    fun webPageLoadsTheUrlAndActsOnBridgeCalls() {
        val url = server.baseUrl() + "h5/test"
        val page = open("letsave://web?url=$url", WebViewActivity::class.java)
        val webView = page.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as android.webkit.WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // The bridge is the object registered on the WebView under JS_NAME; it is called here
        // directly, as page script would call it.
        val bridge = shadowOf(webView).getJavascriptInterface(WebViewActivity.JS_NAME) as WebJsBridge
        bridge.showShareIcon("""{"link":"$url","title":"t"}""", false)
        waitFor("the share icon") { page.findViewById<View>(R.id.iv_share).visibility == View.VISIBLE }
        bridge.shouldInterceptBack()
        shadowOf(Looper.getMainLooper()).idle()
        page.onBackPressed() // the page handles the back press itself
        bridge.configWebPageID("p1")
        // closeWebPage closes only when its id matches the one set by configWebPageID: p2 leaves
        // the page open and p1 finishes it.
        bridge.closeWebPage("p2")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!page.isFinishing)
        bridge.closeWebPage("p1")
        waitFor("the page to close") { page.isFinishing }

        // the mini program call: with no WeChat app a toast, with one the request reaches it
        bridge.launch_mini_program("gh_shop", "pages/goods?id=101", 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        val weChat = WeChatStandIn.install()
        bridge.launch_mini_program("gh_shop", "pages/goods?id=101", 2)
        // The request list starts with the uri's last path segment, the action, followed by the
        // selection args: the app's WeChat key, the user name, the path and the type as text.
        assertEquals(listOf("launchWXMiniprogram", app.getString(R.string.weixin_key), "gh_shop", "pages/goods?id=101", "2"), weChat.request?.take(5))
    }
}

/** A stand-in of the WeChat app, for the tests alone: its package, signed as WeChat is, and the provider that takes the OpenSDK's requests. */
class WeChatStandIn : ContentProvider() {
    var request: List<String?>? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // The path's last segment names the call and selectionArgs carry its values; returning
        // null hands the SDK no cursor.
        request = listOf(uri.lastPathSegment) + selectionArgs.orEmpty()
        return null
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        /** WeChat's signing certificate, which the OpenSDK checks the app against */
        private const val CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"

        /**
         * Installs the signed package, then registers the provider at the authority the OpenSDK
         * queries, and returns that instance so the test can read what it was sent.
         */
        fun install(): WeChatStandIn {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(CERT)) })
            return Robolectric.setupContentProvider(WeChatStandIn::class.java, "com.tencent.mm.sdk.comm.provider")
        }
    }
}
