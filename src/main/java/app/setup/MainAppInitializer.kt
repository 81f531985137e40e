/*
 * Starts the app's SDKs in stages called by the base initializer. preInit sets up routing, logging
 * and the city list, and queues a one-time WebView pool warm-up for the first idle moment. init
 * fetches the OAID and runs initAll only in the main process, while initDeferred runs initAll
 * without that check. initAll first gives secondary processes their own WebView data directory,
 * then starts crash reporting, location, push with offline-message handling, the X5 web engine and
 * the Baichuan SDK.
 */
package app.setup

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.os.Process
import app.main.core.baichuan.BaichuanSdk
import app.core.kit.common.router.Router
import app.base.util.AppLog
import app.base.core.common.util.city.CityRepository
import app.config.OaidRetryHelper
import app.city.CityLocator
import app.ad.reward.ChannelHolder
import app.web.bridge.WebViewPool
import cn.briletia.gumpert.common.base.BaseAppInitializer
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.RedirectActivity
import cn.briletia.gumpert.main.utils.LetSaveRouter
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.umeng.message.PushAgent
import vendor.crash.sdk.core.CrashSdk
import java.util.HashMap

object MainAppInitializer : BaseAppInitializer() {
    override fun postInit(application: BaseApplication) {
    }

    fun initAll(application: Application) {
        // Must come before any WebView is created, because Android only accepts a data directory
        // suffix before the first WebView in the process.
        initWebDataDir()
        CrashSdk.init(application)
        CityLocator.INSTANCE.refreshLocation()
        initPush(application)
        initX5(application)
        initTbsSdk(application)

    }

    private fun preInitWebViewPool(application: BaseApplication): Boolean {
        WebViewPool.preInit(application)
        AppLog.d("AppWebViewPool", "preInit")
        // Returning false makes the message queue drop this idle handler after its first run.
        return false
    }

    private fun initX5(application: Application) {
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        QbSdk.initX5Environment(application, X5InitCallback())
    }

    override fun preInit(application: BaseApplication) {
        // The router is set up before consent: the agreement dialog's links open through it.
        Router.configRouter(LetSaveRouter)
        // Logging is on only when the log_enable string is exactly "true"; any other value turns
        // it off.
        AppLog.setLogEnable(application.getString(R.string.log_enable) == "true")
        CityRepository.fetchCities(application)
        // 主线程空闲时预初始化 WebView 池，只执行一次
        MessageQueue.IdleHandler {
            preInitWebViewPool(application)
        }.also {
            Looper.myQueue().addIdleHandler(it)
        }
    }

    override fun init(application: BaseApplication) {
        val umengAppKey = application.getString(R.string.ummeng_app_key)
        val applicationName = application.getString(R.string.app_name)
        // The OAID request runs in every process, before the main-process check.
        OaidRetryHelper.getOaid(application, umengAppKey, applicationName)
        if (isInMainProcess(application)) {
            initAll(application)
        }
    }

    private fun initPush(application: Application) {
        PushAgent.getInstance(application).setResourcePackageName("cn.briletia.gumpert.main")
        val umengAppKey = application.getString(R.string.ummeng_app_key)
        val channel = ChannelHolder.channel
        val pushSecret = application.getString(R.string.ummeng_push_secert)
        val weixinKey = application.getString(R.string.weixin_key)
        val weixinSecret = application.getString(R.string.weixin_secert)
        // The trailing lambda receives the offline message's target, which is forwarded to
        // RedirectActivity as push_target_url with the splash requested.
        OaidRetryHelper.init(
            application, umengAppKey, channel, pushSecret,
            weixinKey, weixinSecret, "${application.packageName}.fileprovider"
        ) {
            AppLog.d("OfflinePushActivityLog", "OnReceiveOfflineMessage")
            val intent = Intent(BaseApplication.CONTEXT, RedirectActivity::class.java)
            intent.putExtra("push_target_url", it)
            intent.putExtra("need_show_splash", true)
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.CONTEXT.startActivity(intent)
        }

    }


    fun getUserAgent(application: Application): String =
        WebView(application).settings.userAgentString


    /**
     * Unlike init, this path skips the main-process check.
     */
    override fun initDeferred() {
        initAll(BaseApplication.CONTEXT)
    }


    // 非主进程使用独立的 WebView 数据目录
    private fun initWebDataDir() {
        // setDataDirectorySuffix exists from API 28 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getProcessName(BaseApplication.CONTEXT)?.let {
                // A process named, say, "<package>:web" gets that whole name as its suffix, while
                // the main process keeps the default directory.
                if (BaseApplication.CONTEXT.packageName != it)
                    WebView.setDataDirectorySuffix(it)
            }
        }
    }


    fun initTbsSdk(application: Application) {
        val applicationName = application.getString(R.string.app_name)
        val tbAppKey = application.getString(R.string.tb_appkey)
        BaichuanSdk.initAliSdk(application, applicationName, R.mipmap.ic_launcher, tbAppKey)
    }

    // A process whose name is not found counts as the main one, as in initWebDataDir.
    private fun isInMainProcess(context: Context) =
        getProcessName(context).let { it == null || it == context.packageName }

    /**
     * Finds this process's name by matching its pid in the running process list; returns null when
     * the context is null or no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        context ?: return null
        val am = context.getSystemService(Context.ACTIVITY_SERVICE)
        val infoList=(am as ActivityManager).runningAppProcesses
        for (info in infoList) {
            if (info.pid == Process.myPid())
                return info.processName
        }
        return null
    }

}
