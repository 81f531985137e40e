package app.main.core.baichuan

import android.app.Application
import app.base.util.AppLog

/**
 * The Alibaba Baichuan (Taobao) set-up. The supplier routers (app.lib.core.jump) open Taobao links
 * with the system's handlers, without the Baichuan SDK, so there is nothing to start: this only
 * logs the app's registration.
 */
object BaichuanSdk {

    fun initAliSdk(application: Application, appName: String, iconRes: Int, appKey: String) {
        AppLog.log("BaichuanSdk", "$appName registered with key $appKey")
    }
}
