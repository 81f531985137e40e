/*
 * Subclasses must implement onAdError and onAdLoaded for a single full-screen video ad, while
 * onAdClosed is an optional no-op.
 */
package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

abstract class IAdInterCallBack{

    open fun onAdClosed() {}

    abstract fun onAdError(error: CSJAdError?)

    abstract fun onAdLoaded(ad: TTFullScreenVideoAd)

}
