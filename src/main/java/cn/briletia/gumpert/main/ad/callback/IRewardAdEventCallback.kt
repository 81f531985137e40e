/*
 * Gives every IAdEventCallback method an empty body so subclasses override only the events they
 * need. It also adds two optional no-op hooks, onAdLoaded and onVideoReady, which that interface
 * does not declare.
 */
package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

abstract class IRewardAdEventCallback : IAdEventCallback {
    override fun onAdClick() {

    }

    override fun onEcpmReceived(ecpm: String, isServer: Int) {
        
    }

    override fun onAdClose() {

    }

    override fun onAdShow() {

    }

    override fun onRewardVerify() {

    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {

    }

    override fun onRewardVideoCached() {

    }

    override fun onSkippedVideo() {

    }

    override fun onVideoComplete() {

    }

    override fun onVideoError() {

    }

    open fun onAdLoaded() {}

    open fun onVideoReady() {}


}
