package ad.listener

import android.os.Bundle
import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

/**
 * 描述: 激励视频加载成功后
 *
 */
class RewardVideoInteractionListener(val callback: IRewardAdEventCallback?, val shownFlag: Ref.BooleanRef, val slotId: String, val adPosition: String, val rewardVideoAd: TTRewardVideoAd, val barClickFlag: Ref.BooleanRef, val adId: Ref.IntRef, val rewardFlag: Ref.BooleanRef) : TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Each event goes to the caller first and is reported after.
     */
    override fun onAdShow() {
        callback?.run { onAdShow() }
        AdManager.reportBehavior(shownFlag.element, slotId, "1", "5",adPosition,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName)
        shownFlag.element = true
    }

    override fun onAdVideoBarClick() {
        callback?.run { onAdClick() }
        AdManager.reportBehavior(barClickFlag.element, slotId, "2", "5",adPosition,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName)
        barClickFlag.element = true
    }

    /**
     * adId holds what the report callback stored in onRewardArrived. If no reward arrived, it
     * keeps the caller's initial value. The ecpm is read before destroy(), which drops it.
     */
    override fun onAdClose() {
        callback?.run { onEcpmReceived(rewardVideoAd.mediationManager.showEcpm.ecpm ?: "0", adId.element) }
        rewardVideoAd.mediationManager.destroy()
        callback?.run { onAdClose() }
    }

    override fun onVideoComplete() {
        callback?.run { onVideoComplete() }
    }

    override fun onVideoError() {
        callback?.run { onVideoError() }
    }

    /**
     * Reward handling is done in onRewardArrived, so this stays empty.
     */
    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMessage: String?) {

    }

    /**
     * The result lambda stores an Int in adId for onAdClose to pass on. rewardFlag is set after
     * the call returns, not inside the lambda.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle?) {
        callback?.run { onRewardVerify() }
        AdManager.reportBehavior(rewardFlag.element, slotId, "3", "5",adPosition,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName
        ){
            adId.element = it
        }
        rewardFlag.element = true
    }

    override fun onSkippedVideo() {
        callback?.run { onSkippedVideo() }
    }
}
