/*
 * Hosts one web page in a pooled WebView. initView takes the view from WebViewPool, sets it up and
 * gives the bridge this page's pageTag. bindData registers every event observer and only then
 * loads EXTRA_URL, and onDestroy returns the view to the pool. Most events are matched against
 * pageTag. Close and refresh events instead go through isAddressed and can also match the page id.
 * interceptBack and shareContent are set by events and read by onBackPressed and share.
 */
package cn.briletia.gumpert.main.ui.web

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import ad.listener.AdManager
import app.ad.reward.AdHelper
import app.ad.reward.RewardShareDialog
import app.ad.reward.ShareHelper
import app.core.kit.common.router.Router
import app.mobile.client.common.util.DeviceInfoUtil
import app.ui.tabs.FullScreenAdListener
import app.web.bridge.WebJsBridge
import app.web.bridge.WebViewPool
import cn.briletia.gumpert.locaiton.event.RequestLocationEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.CloseWebPageEvent
import cn.briletia.gumpert.main.events.ConfigThePageEvent
import cn.briletia.gumpert.main.events.RefreshWebPageEvent
import cn.briletia.gumpert.main.events.ShowInterstitialAdEvent
import cn.briletia.gumpert.main.events.WebAddCalenderRemindEvent
import cn.briletia.gumpert.main.events.WebShareContentUpdateEvent
import cn.briletia.gumpert.main.events.WebViewBackInterceptEvent
import cn.briletia.gumpert.main.model.beans.WebShareContent
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.utils.calender.CalenderEvent
import cn.briletia.gumpert.main.utils.calender.CalenderReminder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.tencent.smtt.sdk.WebView
import shared.core.app.common.util.ext.showToast
import java.util.UUID

/**
 * A web page in the app's X5 WebView, with the JS bridge as window.android. The bridge's events
 * carry this page's tag; a page id set by configWebPageID lets another page close or refresh this
 * one. The server pop-up a page asks for (ShowPopDialog) is shown by MainPageDialogDelegate, which
 * BaseAppActivity attaches to this page as to the others.
 */
class WebViewActivity : BaseAppActivity() {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        /** A third party's page: keep the WebView's own user agent. */
        const val EXTRA_NEED_ORIGIN_UA = "EXTRA_NEED_ORIGIN_UA"
        /** The page draws its own title bar. */
        const val NO_SCREEN = "NO_SCREEN"
        /**
         * JavaScript reaches the bridge under this name, as window.android.
         */
        const val JS_NAME = "android"
    }

    /**
     * Every instance gets its own random tag, so each open web page can tell its own bridge events
     * from another page's.
     */
    val pageTag: UUID = UUID.randomUUID()
    private lateinit var webView: WebView
    /**
     * This stays empty until a ConfigThePageEvent carrying this page's tag sets it.
     */
    private var pageId = ""
    /**
     * While true, the back key goes to the page's script and no navigation happens.
     */
    private var interceptBack = false
    /**
     * This is null until a share event arrives, and share() does nothing while it is null.
     */
    private var shareContent: WebShareContent? = null

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun getPageName(): String = "网页"

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // The view comes from the pool and must go back through WebViewPool.recycle in onDestroy.
        webView = WebViewPool.obtain(this)
        findViewById<FrameLayout>(R.id.web_container).addView(
            webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        if (!intent.getBooleanExtra(EXTRA_NEED_ORIGIN_UA, false)) {
            // By default, the app's deep-link scheme and its version are appended to the WebView's
            // own user agent, as " scheme/version".
            webView.settings.userAgentString += " ${getString(R.string.deep_link_scheme)}/${DeviceInfoUtil.getAppVersion(this)}"
        }
        // The bridge gets pageTag, so the events it raises name this page.
        webView.addJavascriptInterface(WebJsBridge(pageTag), JS_NAME)
        webView.webViewClient = object : WebViewClient() {
            // App links and other schemes go to the router; web links stay in this page.
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // http and https links return false, so the WebView loads them itself. Every other
                // URL is handed to Router and the WebView does not load it.
                if (URLUtil.isNetworkUrl(url)) return false
                Router.open(this@WebViewActivity, url)
                return true
            }
        }
        val title = intent.getStringExtra(EXTRA_TITLE)
        findViewById<TextView>(R.id.tv_title).text = title
        // Without a title extra, the title bar follows the title the page reports.
        if (title.isNullOrEmpty()) {
            webView.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: android.webkit.WebView, title: String?) {
                    findViewById<TextView>(R.id.tv_title).text = title
                }
            }
        }
        // With NO_SCREEN, the title bar is hidden.
        if (intent.getBooleanExtra(NO_SCREEN, false)) findViewById<View>(R.id.title_bar).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.iv_share).setOnClickListener { share() }
    }

    override fun bindData() {
        // The share event names no page: it is for the page on screen.
        LiveEventBus.get(WebShareContentUpdateEvent::class.java).observe(this) {
            // Every open web page observes this event, and only a started one takes the content.
            // That shows the share button, and shares at once if the event asks for it.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@observe
            shareContent = it.webShareContent
            findViewById<View>(R.id.iv_share).visibility = View.VISIBLE
            if (it.shareNow) share()
        }
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).observe(this) {
            // goBackNow applies the new interceptBack value right away. If interception was just
            // turned off, this takes a normal back step.
            if (it.pageTag != pageTag) return@observe
            interceptBack = it.needIntercept
            if (it.goBackNow) onBackPressed()
        }
        LiveEventBus.get(ConfigThePageEvent::class.java).observe(this) {
            if (it.pageTag == pageTag) pageId = it.pageID
        }
        LiveEventBus.get(CloseWebPageEvent::class.java).observe(this) {
            // Closing and reloading use isAddressed, so another page can target this one by its
            // page id.
            if (isAddressed(it.pageTag, it.pageID)) finish()
        }
        LiveEventBus.get(RefreshWebPageEvent::class.java).observe(this) {
            if (isAddressed(it.pageTag, it.pageID)) webView.reload()
        }
        LiveEventBus.get(RequestLocationEvent::class.java).observe(this) {
            // Location requests, interstitial ads and calendar reminders apply only to the page
            // whose bridge sent them.
            if (it.pageTag == pageTag) AdHelper.requestLocationForActivity(this)
        }
        LiveEventBus.get(ShowInterstitialAdEvent::class.java).observe(this) {
            if (it.pageTag == pageTag) {
                AdManager.loadFullScreenVideoWithUserId("", this, getString(R.string.ad_inter), FullScreenAdListener())
            }
        }
        LiveEventBus.get(WebAddCalenderRemindEvent::class.java).observe(this) {
            if (it.pageTag == pageTag) addCalenderRemind(it.calenderEvent)
        }
        // The URL loads only after every observer is registered, so events raised while the page
        // loads are not missed.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    /** An event with a page id is for the page of that id; one without it, for the page that sent it. */
    private fun isAddressed(tag: UUID, id: String) = if (id.isEmpty()) tag == pageTag else id == pageId

    private fun share() {
        val content = shareContent ?: return
        RewardShareDialog.show(ShareHelper.createShareAction(this, content), supportFragmentManager)
    }

    private fun addCalenderRemind(event: CalenderEvent) {
        // The reminder is added only if both calendar permissions are granted. The toast then
        // reports whether CalenderReminder.add found a calendar to write to.
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .request { allGranted, _, _ ->
                if (allGranted) showToast(if (CalenderReminder.add(this, event)) "已添加日历提醒" else "未找到可用的日历")
            }
    }

    /** While the page intercepts the back key, it is told through window.onAppBackPressed(). */
    override fun onBackPressed() {
        // Intercepting takes precedence over the WebView's history, and the activity closes only
        // when neither applies.
        if (interceptBack) {
            webView.evaluateJavascript("window.onAppBackPressed && window.onAppBackPressed()", null)
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The view goes back to the pool before the activity itself is destroyed.
        WebViewPool.recycle(webView)
        super.onDestroy()
    }
}
