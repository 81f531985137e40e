/*
 * Turns ad events into the caller's lambdas and shared flags. Reward verification sets rewarded,
 * closing sets closed, a video error reports false through onFail, and each eCPM event passes its
 * integer value as text to onEcpm. All other events are ignored.
 */
package app.ad.reward

import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

class RewardAdCallback(
    val onFail: (Boolean) -> Unit,
    val rewarded: Ref.BooleanRef,
    val onEcpm: (String)->Unit,
    val closed: Ref.BooleanRef
) : IRewardAdEventCallback() {
    override fun onEcpmReceived(ecpm: String, value: Int) {
        // Both branches pass the same value, so rewarded does not change what onEcpm receives.
        if (rewarded.element) {
             onEcpm(value.toString())
        } else {
            onEcpm(value.toString())
        }
    }

    override fun onSkippedVideo() {

    }

    override fun onRewardVideoCached() {

    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {

    }

    override fun onVideoComplete() {

    }

    override fun onAdShow() {

    }

    override fun onAdClose() {
        closed.element = true
    }

    override fun onAdClick() {

    }

    override fun onRewardVerify() {
        rewarded.element = true
    }

    override fun onVideoError() {
        onFail(false)
    }

}
