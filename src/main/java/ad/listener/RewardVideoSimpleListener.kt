package ad.listener

import android.os.Bundle
import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import ad.listener.RewardAdManager.RewardEcpmCache
import kotlin.jvm.internal.Ref

/**
 * 描述: 激励视频加载成功后
 *
 */
class RewardVideoSimpleListener(
    val callback: IRewardAdEventCallback?,
    val pageName: String,
    val adItem: RewardEcpmCache,
    val rewardVideoAd: TTRewardVideoAd,
    val behaviorId: Ref.IntRef,
) : TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * This listener keeps no flags. Every report sends false and adds adItem.type, so each
     * repeated event reports as a first one.
     */
    override fun onAdShow() {
        callback?.run { onAdShow() }
        AdManager.reportBehavior(false, pageName, "1", "5", adItem.id,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName,adItem.type)
        // The cache entry for adItem is cleared on show, after reporting.
        RewardAdManager.clearCache(adItem)
    }

    override fun onAdVideoBarClick() {
        callback?.run { onAdClick() }
        AdManager.reportBehavior(false, pageName, "2", "5", adItem.id,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName,adItem.type)
    }

    /**
     * The ecpm and behaviorId go to the caller before destroy(), which drops the ecpm. behaviorId
     * is whatever onRewardArrived stored, or its initial value.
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

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMessage: String?) {

    }

    /**
     * The reward report's result is stored in behaviorId. Nothing guards against it, so a repeated
     * arrival reports again and overwrites behaviorId.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle?) {
        callback?.run { onRewardVerify() }
        AdManager.reportBehavior(false, pageName, "3", "5", adItem.id,rewardVideoAd.mediationManager.showEcpm.ecpm,rewardVideoAd.mediationManager.showEcpm.sdkName,adItem.type){
            behaviorId.element = it
        }
    }

    override fun onSkippedVideo() {
        callback?.run { onSkippedVideo() }
    }
}
