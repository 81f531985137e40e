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
                       private val shownFlag: Ref.BooleanRef,
                       private val posId: String,
                       private val sceneName: String,
                       private val callback: IAdSplashCallBack,
                       private val renderedFlag: Ref.BooleanRef,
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
        // The flag is read before line 174 sets it, so the report says whether a splash was
        // already shown before this one. The first report carries false.
        val element = shownFlag.element
        // Without mediation ecpm data, the ecpm and SDK name are reported as empty strings.
        val ecpm = ad.mediationManager?.showEcpm?.ecpm ?: ""
        val sdkName = ad.mediationManager?.showEcpm?.sdkName ?: ""
        AdManager.reportBehavior(element, posId, "4", "1", sceneName, ecpm, sdkName)
        shownFlag.element = true
        callback.onAdLoaded(ad)
        // Show and click events go to this second listener, which shares the rendered and clicked
        // flags.
        ad.setSplashAdListener(SplashAdCallbackListener(renderedFlag, posId, sceneName, clickedFlag, callback))
    }

    override fun onSplashLoadFail(csjAdError: CSJAdError) {
        callback.onAdError(csjAdError)
    }
}
