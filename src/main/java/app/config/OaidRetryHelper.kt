package app.config

import android.app.Activity
import android.app.Application
import android.content.Context
import app.ad.reward.ChannelHolder
import app.base.core.common.util.store.prefs.PreferenceStore
import com.github.gzuliyujiang.oaid.DeviceID
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.umeng.socialize.PlatformConfig

/**
 * The Umeng and OAID set-up, and the device's OAID and push token, as the OAID and push SDK
 * callbacks (OaidCallback, UmengPushCallback) stored them.
 */
object OaidRetryHelper {

    /** Fetches left after a failed one; OaidCallback uses one up per failure. */
    @JvmStatic
    var retryCount = 3

    fun getOaid(context: Context): String = PreferenceStore.get(context, "umeng_oaid", "") as String

    fun getPushToken(context: Context): String = PreferenceStore.get(context, "umeng_device_token", "") as String

    /**
     * Pre-initialises Umeng (no consent needed) and starts the OAID fetch. appName is the app's
     * label; the SDKs here take none.
     */
    fun getOaid(application: Application, appKey: String, appName: String) {
        UMConfigure.preInit(application, appKey, ChannelHolder.channel)
        DeviceID.getOAID(application, OaidCallback(application))
    }

    /** Fetches the OAID again while retries are left. */
    @JvmStatic
    fun retry(application: Application) {
        if (retryCount > 0) DeviceID.getOAID(application, OaidCallback(application))
    }

    /**
     * Initialises Umeng, its WeChat platform and push, and registers for push. A tap on a push
     * that carries a URL hands the URL to onPushUrl.
     */
    fun init(
        application: Application, appKey: String, channel: String, pushSecret: String,
        wxKey: String, wxSecret: String, fileProviderAuthority: String, onPushUrl: (String) -> Unit
    ) {
        UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret)
        PlatformConfig.setWeixin(wxKey, wxSecret)
        PlatformConfig.setWXFileProvider(fileProviderAuthority)
        val pushAgent = PushAgent.getInstance(application)
        pushAgent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun openUrl(context: Context, msg: UMessage) {
                msg.url?.let(onPushUrl)
            }
        })
        pushAgent.register(UmengPushCallback(application))
    }

    /** Push statistics for this launch. */
    fun init(activity: Activity) {
        PushAgent.getInstance(activity).onAppStart()
    }

    fun onPageStart(context: Context, pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    fun onPageEnd(context: Context, pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }
}
