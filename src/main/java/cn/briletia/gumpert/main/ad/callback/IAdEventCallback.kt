/*
 * Listener for ad events from show to close. It has two onRewardVideoCached overloads, one passing
 * the TTRewardVideoAd and one without it, so an implementer must handle both.
 */
package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

interface IAdEventCallback {

    fun onAdClick()
    fun onEcpmReceived(ecpm: String, isServer: Int)
    fun onAdClose()
    fun onAdShow()
    fun onRewardVerify()

    fun onRewardVideoCached(ad: TTRewardVideoAd)
    fun onRewardVideoCached()

    fun onSkippedVideo()
    fun onVideoComplete()
    fun onVideoError()
}
