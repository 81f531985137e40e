package ad.listener

import android.os.Bundle
import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

/**
 * 描述: 激励视频加载成功后
 *
 */
class RewardVideoInteractionListener(val callback: IRewardAdEventCallback?, val shownFlag: Ref.BooleanRef, val pageName: String, val adUnitId: String, val rewardVideoAd: TTRewardVideoAd, val barClickFlag: Ref.BooleanRef, val behaviorId: Ref.IntRef, val rewardFlag: Ref.BooleanRef) : TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Each event goes to the caller first and is reported after.
     */
    override fun onAdShow() {
        callback?.run { onAdShow() }
        AdManager.reportBehavior(shownFlag.element, pageName, "1", "5",adUnitId,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName)
        shownFlag.element = true
    }

    override fun onAdVideoBarClick() {
        callback?.run { onAdClick() }
        AdManager.reportBehavior(barClickFlag.element, pageName, "2", "5",adUnitId,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName)
        barClickFlag.element = true
    }

    /**
     * behaviorId holds what the report callback stored in onRewardArrived. If no reward arrived, it
     * keeps the caller's initial value. The ecpm is read before destroy(), which drops it.
     */
    override fun onAdClose() {
        callback?.run { onEcpmReceived(rewardVideoAd.mediationManager.showEcpm.ecpm ?: "0", behaviorId.element) }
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
     * The result lambda stores an Int in behaviorId for onAdClose to pass on. rewardFlag is set after
     * the call returns, not inside the lambda.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle?) {
        callback?.run { onRewardVerify() }
        AdManager.reportBehavior(rewardFlag.element, pageName, "3", "5",adUnitId,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName
        ){
            behaviorId.element = it
        }
        rewardFlag.element = true
    }

    override fun onSkippedVideo() {
        callback?.run { onSkippedVideo() }
    }
}
