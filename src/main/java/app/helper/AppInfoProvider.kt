/*
 * Gathers the session token, app, channel and device facts into one JSON string for a web page,
 * reading every value afresh on each call.
 */
package app.helper

import android.os.Build
import app.ad.reward.ChannelHolder
import app.mobile.client.common.util.DeviceInfoUtil
import app.mobile.client.common.util.ScreenInfoUtil
import cn.briletia.gumpert.common.base.BaseApplication
import dialog.event.UserSession
import org.json.JSONObject

/** The app's and the device's facts a web page asks for (JS getAppInfo), as a JSON object. */
object AppInfoProvider {
    fun info(): String {
        val context = BaseApplication.getInstance()
        // A new object is built each time. Density is widened to Double before it is stored, so
        // 2.75f is stored as 2.75.
        return JSONObject()
            .put("token", UserSession.getAccessToken())
            .put("app_version", DeviceInfoUtil.getAppVersion(context))
            .put("app_package", context.packageName)
            .put("channel", ChannelHolder.channel)
            .put("android_id", DeviceInfoUtil.getAndroidId(context))
            .put("os_type", "android")
            .put("os_version", Build.VERSION.RELEASE)
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("device_width", ScreenInfoUtil.getScreenWidth(context))
            .put("device_height", ScreenInfoUtil.getScreenHeight(context))
            .put("density", ScreenInfoUtil.getDensity(context).toDouble())
            .toString()
    }
}
