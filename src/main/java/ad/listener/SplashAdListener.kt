package ad.listener

import android.view.ViewGroup
import cn.briletia.gumpert.main.ad.callback.IAdSplashCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import kotlin.jvm.internal.Ref

/**
 * 开屏广告加载后的后续流程
 */
class SplashAdListener(private val container: ViewGroup,
                       private val loadedFlag: Ref.BooleanRef,
                       private val pageName: String,
                       private val adUnitId: String,
                       private val callback: IAdSplashCallBack,
                       private val shownFlag: Ref.BooleanRef,
                       private val clickedFlag: Ref.BooleanRef) :
        TTAdNative.CSJSplashAdListener {

    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
    }

    /**
     * Render failures reach the caller through the same onAdError as load failures.
     */
    override fun onSplashRenderFail(ad: CSJSplashAd, csjAdError: CSJAdError) {
        callback.onAdError(csjAdError)
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
        ad.showSplashView(container)
        // The flag is read before it is set below, so the report says whether a splash was
        // already loaded before this one. The first report carries false.
        val loadedBefore = loadedFlag.element
        // Without mediation ecpm data, the ecpm and SDK name are reported as empty strings.
        val ecpm = ad.mediationManager?.showEcpm?.ecpm ?: ""
        val sdkName = ad.mediationManager?.showEcpm?.sdkName ?: ""
        AdManager.reportBehavior(loadedBefore, pageName, "4", "1", adUnitId, ecpm, sdkName)
        loadedFlag.element = true
        callback.onAdLoaded(ad)
        // Show and click events go to this second listener, which shares the shown and clicked
        // flags.
        ad.setSplashAdListener(SplashAdCallbackListener(shownFlag, pageName, adUnitId, clickedFlag, callback))
    }

    override fun onSplashLoadFail(csjAdError: CSJAdError) {
        callback.onAdError(csjAdError)
    }
}
