/*
 * Reports shows and clicks of a splash ad under adUnitId, with the shown ecpm and sdk name
 * defaulting to empty strings when null, and forwards close to the callback. shownFlag and
 * clickFlag are shared Ref.BooleanRef objects read before being set, so only the first event of
 * each kind passes false.
 */
package ad.listener

import cn.briletia.gumpert.main.ad.callback.IAdSplashCallBack
import com.bytedance.sdk.openadsdk.CSJSplashAd
import kotlin.jvm.internal.Ref

class SplashAdCallbackListener(val shownFlag: Ref.BooleanRef, val pageName: String, val adUnitId: String, val clickFlag: Ref.BooleanRef, val callback: IAdSplashCallBack) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdClose(splashAd: CSJSplashAd, closeType: Int) {
        callback.onAdClose()
    }

    override fun onSplashAdClick(splashAd: CSJSplashAd) {
        val mediationManager = splashAd.mediationManager
        val ecpm = mediationManager.showEcpm.ecpm ?: ""
        val sdkName = mediationManager.showEcpm.sdkName ?: ""
        // 用户点击了广告
        AdManager.reportBehavior(clickFlag.element, pageName, "2", "1", adUnitId, ecpm, sdkName)
        clickFlag.element = true
    }

    override fun onSplashAdShow(splashAd: CSJSplashAd) {
        // 用户看到了广告
        val mediationManager = splashAd.mediationManager
        // Unlike the click path, this also null-checks mediationManager and showEcpm before
        // reading them.
        val ecpm = mediationManager?.showEcpm?.ecpm ?: ""
        val sdkName = mediationManager?.showEcpm?.sdkName ?: ""
        AdManager.reportBehavior(shownFlag.element, pageName, "1", "1", adUnitId, ecpm, sdkName)
        shownFlag.element = true
    }


}
