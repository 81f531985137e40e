package app.wechat

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.briletia.gumpert.main.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import shared.core.app.common.util.ext.showToast

/**
 * Opens a WeChat mini program (userName: its original id, path: the page, type: 0 release,
 * 1 test, 2 preview) through the WeChat OpenSDK, with the app id the app gives WeChat. The JS
 * bridge calls this off the main thread.
 */
object MiniProgramLauncher {
    fun launch(context: Context, userName: String, path: String, type: Int) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        val api = WXAPIFactory.createWXAPI(context, context.getString(R.string.weixin_key))
        if (!api.sendReq(req)) {
            Handler(Looper.getMainLooper()).post { context.showToast("未安装微信") }
        }
    }
}
