/*
 * Exposes native features to JavaScript in a WebView page through methods marked with
 * @JavascriptInterface. Three of them return a string straight to the script: app info, version
 * name and a location snapshot. Most of the others do nothing directly; they post a LiveEventBus
 * event carrying pageTag, so that whatever screen hosts the page can tell its own requests apart
 * from those of other open pages and act on them. Calls that need the main thread, such as showing
 * a toast or starting navigation, are moved there with AppScope.launch(Dispatchers.Main), since
 * the WebView calls these methods on a background thread.
 */
package app.web.bridge

import android.webkit.JavascriptInterface

import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.locaiton.event.RequestLocationEvent
import cn.briletia.gumpert.main.events.ChangeAddress
import cn.briletia.gumpert.main.events.CloseWebPageEvent
import cn.briletia.gumpert.main.events.ConfigThePageEvent
import cn.briletia.gumpert.main.events.RefreshWebPageEvent
import cn.briletia.gumpert.main.events.ShowInterstitialAdEvent
import cn.briletia.gumpert.main.events.ShowPopDialog
import cn.briletia.gumpert.main.events.WebAddCalenderRemindEvent
import cn.briletia.gumpert.main.events.WebShareContentUpdateEvent
import cn.briletia.gumpert.main.events.WebViewBackInterceptEvent
import cn.briletia.gumpert.main.model.beans.NavObject
import cn.briletia.gumpert.main.model.beans.WebShareContent
import cn.briletia.gumpert.main.utils.calender.CalenderEvent

import com.jeremyliao.liveeventbus.LiveEventBus

import app.core.AppScope
import app.base.util.AppLog
import app.common.utils.JsonUtils
import shared.core.app.common.util.ext.ToastUtils
import app.mobile.client.common.util.DeviceInfoUtil
import app.city.CityLocator
import dialog.event.UserSession
import app.helper.NavigationHelper
import app.helper.AppInfoProvider
import app.wechat.MiniProgramLauncher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import java.util.UUID

/**
 * pageTag is attached to every event posted here so subscribers can ignore events from other
 * pages.
 */
class WebJsBridge(val pageTag: UUID) {

    @JavascriptInterface
    fun getAppInfo(): String {
        return AppInfoProvider.info()
    }

    @JavascriptInterface
    fun showShareIcon(data: String, isShow: Boolean) {
        // Empty data is ignored; malformed JSON is caught and only printed, so the script gets no
        // error back.
        if (StringUtils.isNotEmpty(data)) {
            AppLog.log("webshareinfo",data)
            try {
                val webShareContent = JsonUtils.fromJson(data, WebShareContent::class.java)
                // postOrderly is used for share updates, while every other event in this class is
                // sent with post.
                LiveEventBus.get(WebShareContentUpdateEvent::class.java)
                    .postOrderly(WebShareContentUpdateEvent(webShareContent, isShow))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    @JavascriptInterface
    fun getVersionName(): String {
        return DeviceInfoUtil.getAppVersion(BaseApplication.getInstance())
    }
    @JavascriptInterface
    fun changeAddress(address: String) {
        LiveEventBus.get(ChangeAddress::class.java).post(ChangeAddress(address))
    }

    @JavascriptInterface
    fun noticeTokenExpired() {
        AppScope.launch(Dispatchers.Main) {
            // The session is checked again before logging out, so a page report alone does not end
            // a session that is still valid.
            if (UserSession.isLoginExpired()) {
                UserSession.logout()
                ToastUtils.showToast(BaseApplication.getInstance(), "登录状态已过期，请重新登录")
            }
        }
    }

    @JavascriptInterface
    fun goBackNow() {
        // The three back-handling methods post the same event type and differ only in its two
        // boolean flags: (false, true) here, (false, false) for cancelInterceptBack and (true,
        // false) for shouldInterceptBack.
        LiveEventBus.get(WebViewBackInterceptEvent::class.java)
            .post(WebViewBackInterceptEvent(pageTag, false, true))
    }
    @JavascriptInterface
    fun cancelInterceptBack(
    ) {
        LiveEventBus.get(WebViewBackInterceptEvent::class.java)
            .post(WebViewBackInterceptEvent(pageTag, false, false))
    }

    @JavascriptInterface
    fun shouldInterceptBack() {
        LiveEventBus.get(WebViewBackInterceptEvent::class.java)
            .post(WebViewBackInterceptEvent(pageTag, true, false))
    }


    @JavascriptInterface
    fun getLocation(): String {
        // Asks listeners for a fresh location but does not wait for it; the value returned below
        // comes from what is already cached.
        LiveEventBus.get(RequestLocationEvent::class.java).post(RequestLocationEvent(pageTag))
        val location = JSONObject()
        val loc = CityLocator.INSTANCE.getLastLocation()
        try {
            // Falls back to the current city's coordinates when no last fix exists; if the city is
            // also null, JSONObject.put with a null value stores no key, so the script receives an
            // empty object.
            if (loc == null) {
                val city = CityLocator.INSTANCE.getCurrentCity()
                location.put("lng", city?.longitude)
                location.put("lat", city?.latitude)
            } else {
                location.put("lng", loc.longitude)
                location.put("lat", loc.latitude)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return location.toString()
    }

    @JavascriptInterface
    fun updateUserInfo() {
        UserSession.refresh()
    }

    @JavascriptInterface
    fun launchNav(json: String?) {
        try {
            // Parsing runs on the bridge thread and any failure is caught here, while the
            // navigation itself is started on the main thread.
            val navInfo = JsonUtils.fromJson(json, NavObject::class.java)
            AppScope.launch(Dispatchers.Main) {
                NavigationHelper.launch(BaseApplication.getInstance(),navInfo.toLat, navInfo.toLng, navInfo.toName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun launch_mini_program(req_userName: String, path: String, miniprogram_type: Int) {
        // Unlike the navigation call, this runs directly on the calling thread with the arguments
        // passed through unchanged.
        MiniProgramLauncher.launch(BaseApplication.getInstance(),req_userName,path,miniprogram_type)
    }


    @JavascriptInterface
    fun addCalenderRemindEvent(startTime: Long, title: String, desc: String, url: String, endTime: Long, remindTime: Long) {
        // The times are passed through exactly as the script supplied them; no conversion or check
        // is done before the event is posted.
        val calenderEvent = CalenderEvent(startTime, title, desc, url, endTime, remindTime)
        LiveEventBus.get(WebAddCalenderRemindEvent::class.java).post(WebAddCalenderRemindEvent(pageTag, calenderEvent))
    }


    @JavascriptInterface
    fun showPopDialog(pageType: String) {
        LiveEventBus.get(ShowPopDialog::class.java).post(ShowPopDialog(pageTag, pageType))
    }

    @JavascriptInterface
    fun refreshWebPage(pageID: String) {
        // pageID is the page's own identifier, sent alongside pageTag so receivers can match the
        // refresh, close and configure requests.
        LiveEventBus.get(RefreshWebPageEvent::class.java).post(RefreshWebPageEvent(pageTag, pageID))
    }
    @JavascriptInterface
    fun closeWebPage(pageID: String) {
        LiveEventBus.get(CloseWebPageEvent::class.java).post(CloseWebPageEvent(pageTag, pageID))
    }
    @JavascriptInterface
    fun configWebPageID(pageID: String) {
        LiveEventBus.get(ConfigThePageEvent::class.java).post(ConfigThePageEvent(pageTag, pageID))
    }

    @JavascriptInterface
    fun showInterstitialAd() {
        LiveEventBus.get(ShowInterstitialAdEvent::class.java).post(ShowInterstitialAdEvent(pageTag))
    }
}
