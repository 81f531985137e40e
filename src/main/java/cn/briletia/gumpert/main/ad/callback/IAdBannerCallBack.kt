package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * A banner load reports either onAdError or onAdLoaded with a list of ads.
 */
abstract class IAdBannerCallBack{

    open fun onAdClosed() {}

    /**
     * error may be null, so implementations must handle a missing CSJAdError.
     */
    abstract fun onAdError(error: CSJAdError?)

    abstract fun onAdLoaded(ads: List<TTNativeExpressAd>)

}
