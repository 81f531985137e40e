/*
 * Drives the app's router from a started main page and checks where each kind of link leads:
 * deep-link hosts to screens or main tabs, web links to the web view, and share links to the share
 * panel. It also checks push clicks through the redirect and splash pages, clipboard text to the
 * token or search dialog, the ad loop and server pop-ups. Most tests call open, which hands a link
 * to Router, idles the main looper and takes the next started intent from the application shadow.
 * Each intent is handed out once, so every call sees only what its own link started. setUp resets
 * the static dialog queue and the clipboard flag before the main page starts, because statics
 * outlive a single test.
 */
package cn.briletia.gumpert.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ad.reward.RewardShareDialog
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.event.AppNeedClipboard
import cn.briletia.gumpert.common.router.RouterFlags
import cn.briletia.gumpert.main.events.ShowPopDialog
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.ui.RedirectActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.benefits.BenefitsActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.main.dialog.MainPageDialogQueue
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.splash.SplashActivity
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import cn.briletia.gumpert.main.utils.ClipBoardUtil
import cn.briletia.gumpert.main.utils.LetSaveRouter
import cn.briletia.gumpert.main.widget.dialog.AppTokenDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Every router target, web pages, share, push and the clipboard pop-ups, from a started main page. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest : BackendTest() {
    /**
     * A getter, so each access returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        for (name in listOf("waiting", "showing")) { // a dialog left by an earlier test would hold the static queue
            // The queue's declared fields are reached by reflection with isAccessible, and null is
            // the receiver because the fields are static.
            val field = MainPageDialogQueue::class.java.getDeclaredField(name).apply { isAccessible = true }
            // The showing flag becomes false and the waiting collection is emptied, so each test
            // starts with an idle, empty queue.
            if (name == "showing") field.setBoolean(null, false) else (field.get(null) as MutableCollection<*>).clear()
        }
        ClipBoardUtil.dialogShowing = false // and the clipboard, which it holds while it is up
        main = startMain().get()
    }

    /**
     * Returns null when the link started no activity, which the unknown-host check below relies
     * on.
     */
    private fun open(url: String): Intent? {
        Router.open(main, url)
        // Idling runs the work the router posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so a later open cannot see this one
        // again.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun everyDeepLinkHostOpensItsScreen() {
        // Each key is a host with its query, and each value is the class under
        // cn.briletia.gumpert.main.ui that it must start. wallet is expected to land on the login
        // page.
        val screens = mapOf(
            "login" to "account.login.LoginActivity", "web?url=http://a.b/c" to "web.WebViewActivity",
            "message" to "account.message.MessageActivity", "wallet" to "account.login.LoginActivity",
            "privilege" to "privilege.PrivilegeTabActivity", "detail?id=101" to "goods.GoodsDetailActivity",
            "benefits" to "benefits.BenefitsActivity"
        )
        // The host is the assertion message, so a failure names the link that went astray.
        for ((host, cls) in screens) assertEquals(host, "cn.briletia.gumpert.main.ui.$cls", open("letsave://$host")?.component?.className)
        // These hosts start the main page again and carry the tab to switch to in
        // JUMP_TO_TAB_EXTRA.
        val tabs = mapOf("main_page" to MainPageTabType.NEWHOME, "mine" to MainPageTabType.MINE,
            "snapped" to MainPageTabType.SNAPPED, "taotao" to MainPageTabType.TAOTAO)
        for ((host, tab) in tabs) assertEquals(host, tab, open("letsave://$host")!!.getSerializableExtra(MainActivity.JUMP_TO_TAB_EXTRA))
        assertEquals("101", open("letsave://detail?id=101")!!.getStringExtra("GOODS_ID"))
        // An unknown host starts nothing and shows the upgrade toast checked next.
        assertEquals(null, open("letsave://nowhere"))
        assertEquals("您当前版本不支持，请升级至最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLinkThatNeedsLoginOpensItsPageAfterTheLogin() {
        // need_login=1 sends the user to the login page first. LoginActivity is built from this
        // intent below, so the target has to travel with it.
        val login = open("letsave://web?url=http://h5.test/vip&need_login=1")!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val phone = "13800006666"
        val page = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        smsLogin(page, phone)
        var target: Intent? = null
        // Each intent is returned once, so the condition keeps the last one seen in target and
        // replaces it only when a new one arrives.
        waitFor("the page after the login") {
            target = shadowOf(app).nextStartedActivity ?: target
            target?.component?.className == WebViewActivity::class.java.name
        }
        // The web page gets the url parameter alone, without need_login.
        assertEquals("http://h5.test/vip", target!!.getStringExtra(WebViewActivity.EXTRA_URL))
    }

    @Test
    fun webPagesOpenInTheWebView() {
        val page = open("https://h5.test/p?w=_screen_width&p=_platform&no_screen=1")!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val url = page.getStringExtra(WebViewActivity.EXTRA_URL)!!
        // The url is the message, so a failure shows the rewritten link: _screen_width is replaced
        // and _platform becomes android.
        assertTrue(url, !url.contains("_screen_width") && url.contains("p=android"))
        assertTrue(page.getBooleanExtra(WebViewActivity.NO_SCREEN, false))
        // The third-party flag asks the web view to keep the original user agent.
        LetSaveRouter.route(main, "https://h5.test/q", RouterFlags.FLAG_THIRD_PARTY_PAGE)
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra(WebViewActivity.EXTRA_NEED_ORIGIN_UA, false))
    }

    /**
     * Opens a share link, taps the WeChat button of the RewardShareDialog that appears, and
     * returns the text the share would send.
     */
    private fun shareText(url: String): String {
        open(url)
        val panel = main.supportFragmentManager.findFragmentByTag("RewardShareDialog") as RewardShareDialog
        panel.requireView().findViewById<View>(R.id.tv_share_wechat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser wraps the real send intent in EXTRA_INTENT, and its EXTRA_TEXT is the shared
        // text.
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun shareLinksOpenTheSharePanel() {
        assertEquals("http://img.test/a.png", shareText("letsave://share?type=2&imgurl=http://img.test/a.png"))
        val web = shareText("letsave://share?title=T&summary=S&link=http://l.test/x&imgurl=http://img.test/b.png")
        // Without a type, the text is title, summary and link, one per line.
        assertEquals("T\nS\nhttp://l.test/x", web)
    }

    @Test
    fun pushOpensItsTargetThroughTheSplash() {
        // The click handler is read from the push agent's clickHandler field, so a notification
        // click can be simulated directly.
        val handler = PushAgent::class.java.getDeclaredField("clickHandler").apply { isAccessible = true }
            .get(PushAgent.getInstance(app)) as UmengNotificationClickHandler
        handler.handleMessage(app, UMessage().apply { url = "letsave://benefits" })
        // A push click starts RedirectActivity first. That activity passes the link to the splash
        // under REDIRECT_URL_KEY, and the splash then opens the target.
        val redirect = shadowOf(app).nextStartedActivity
        assertEquals(RedirectActivity::class.java.name, redirect.component!!.className)
        Robolectric.buildActivity(RedirectActivity::class.java, redirect).setup()
        val splash = shadowOf(app).nextStartedActivity
        assertEquals("letsave://benefits", splash.getStringExtra(SplashActivity.REDIRECT_URL_KEY))
        Robolectric.buildActivity(SplashActivity::class.java, splash).setup()
        waitFor("the target") { shadowOf(app).nextStartedActivity?.component?.className == BenefitsActivity::class.java.name }
    }

    @Test
    fun clipboardTokenShowsItsDialog() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Posting AppNeedClipboard makes the main page read this clipboard text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "复制这段 ₤SS8888₤ 打开省省"))
        LiveEventBus.get(AppNeedClipboard::class.java).post(AppNeedClipboard())
        waitFor("the token dialog") { main.supportFragmentManager.findFragmentByTag("token_dialog") != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("token_dialog") as AppTokenDialog
        dialog.requireView().findViewById<View>(R.id.tv_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun clipboardKeywordShowsTheSearchDialogWhoseButtonAsksASignedOutUserToLogIn() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "坚果礼盒"))
        LiveEventBus.get(AppNeedClipboard::class.java).post(AppNeedClipboard())
        // Waits for the view as well, because the button is looked up in it next.
        waitFor("the search dialog") { main.supportFragmentManager.findFragmentByTag("search_dialog")?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("search_dialog")!!
        dialog.requireView().findViewById<View>(R.id.tv_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun adsInPlaceMineShowsABannerAndMainAnInterstitialEvery30SecondsEachReported() {
        // Counts reported ad behaviours with trigger_type 1 and the given type. Type 3 is checked
        // for the Mine banner and type 2 for the interstitial.
        fun shown(type: String) = server.adBehaviors().count { it["trigger_type"].asString == "1" && it["type"].asString == type }
        val mine = showTab(main, "我的", MineFragment::class.java).requireView()
        waitFor("the Mine banner and its report") { mine.findViewById<ViewGroup>(R.id.fl_banner).childCount > 0 && shown("3") > 0 }

        // The identity of the job tells when a new ad loop has replaced this one.
        val firstLoop = MainActivity.getAdJob(main)
        val interstitials = shown("2")
        repeat(40) { // the loop waits 30 s of real time
            // Sleeps a real second only while the first loop is still current, so once it is
            // replaced the remaining rounds only idle.
            if (MainActivity.getAdJob(main) === firstLoop) Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor("the interstitial, its report and the next loop") {
            // A new report is not enough: the loop must also have been replaced by a new job that
            // is active.
            shown("2") > interstitials && MainActivity.getAdJob(main).let { it !== firstLoop && it.isActive }
        }
    }

    @Test
    fun serverPopUpShowsOnTheAskingPageOnly() {
        val back = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val top = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        // Only top's page tag is named in the event, so back serves as the page that must stay
        // without the pop-up.
        LiveEventBus.get(ShowPopDialog::class.java).post(ShowPopDialog(top.pageTag, "home"))
        waitFor("the pop-up") { top.supportFragmentManager.findFragmentByTag("event_dialog") != null }
        assertEquals(null, back.supportFragmentManager.findFragmentByTag("event_dialog"))
    }
}
