/*
 * Subclasses must implement onAdError and onAdLoaded for a list of feed ads, while onAdClosed is
 * an optional no-op.
 */
package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFeedAd

abstract class IAdFeedCallBack{

    open fun onAdClosed() {}

    abstract fun onAdError(error: CSJAdError?)

    abstract fun onAdLoaded(ads: List<TTFeedAd>)

}
