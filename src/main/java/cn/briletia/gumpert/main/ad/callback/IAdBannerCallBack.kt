package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * A banner load reports onAdRequest, then either onError or onAdLoaded with a list of ads.
 */
abstract class IAdBannerCallBack{

    abstract fun onAdRequest()

    /**
     * error may be null, so implementations must handle a missing CSJAdError.
     */
    abstract fun onError(error: CSJAdError?)

    abstract fun onAdLoaded(ads: List<TTNativeExpressAd>)

}
