package app.wechat

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.base.util.AppLog
import shared.core.app.common.util.ext.showToast

/**
 * Opens a WeChat mini program (userName: its original id, path: the page, type: 0 release,
 * 1 test, 2 preview). That takes the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android),
 * which the build does not include, so the page is told it cannot be opened. The JS bridge calls
 * this off the main thread.
 */
object MiniProgramLauncher {
    fun launch(context: Context, userName: String, path: String, type: Int) {
        AppLog.logError("MiniProgramLauncher", "no WeChat OpenSDK: $userName $path $type")
        Handler(Looper.getMainLooper()).post { context.showToast("暂不支持打开小程序") }
    }
}
