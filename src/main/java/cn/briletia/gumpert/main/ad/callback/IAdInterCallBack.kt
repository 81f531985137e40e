package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Unlike banner and feed, a load delivers a single TTFullScreenVideoAd.
 */
abstract class IAdInterCallBack{

    abstract fun onAdRequest()

    abstract fun onError(error: CSJAdError?)

    abstract fun onAdLoaded(ads: TTFullScreenVideoAd)

}
