/*
 * Receives the load result of a rewarded video. Errors are logged and reported to the optional
 * callback as video errors, a load only notifies onAdLoaded, and the cached callback shows the ad.
 * The flags and behaviorId are Ref objects owned by the caller and passed unchanged to
 * RewardVideoInteractionListener, which reads and sets them on later events. cachedFlag is read
 * before it is set, so only the first cached ad among loads sharing it passes false.
 */
package ad.listener

import android.app.Activity
import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

/**
 * 描述: 激励视频加载监听
 *
 */
class RewardVideoLoadListener(
    val callback: IRewardAdEventCallback?, val activity: Activity, val cachedFlag: Ref.BooleanRef,
    val pageName: String, val adUnitId: String, val shownFlag: Ref.BooleanRef,
    val barClickFlag: Ref.BooleanRef, val behaviorId: Ref.IntRef,
    val rewardFlag: Ref.BooleanRef
) : TTAdNative.RewardVideoAdListener {


    override fun onError(code: Int, message: String?) {
        LogUtils.e(code, message)
        callback?.run { onVideoError() }
    }


    /**
     * The loaded ad is neither kept nor shown here, and showing waits for onRewardVideoCached.
     */
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        callback?.run { onAdLoaded() }

    }

    /**
     * The ad shows only when mediation reports it ready, and otherwise nothing is called. The
     * order is show, report, notify, then attach the interaction listener with the shared flags
     * and behaviorId.
     */
    override fun onRewardVideoCached(videoAd: TTRewardVideoAd) {
        // 缓存广告视频完成
        if (videoAd.mediationManager.isReady) {
            videoAd.showRewardVideoAd(activity)
            AdManager.reportBehavior(cachedFlag.element, pageName, "4", "5", adUnitId, videoAd.mediationManager.showEcpm.ecpm,videoAd.mediationManager.showEcpm.sdkName)
            cachedFlag.element = true
            callback?.run { onRewardVideoCached() }
            videoAd.setRewardAdInteractionListener(
                RewardVideoInteractionListener(
                    callback,
                    shownFlag,
                    pageName, adUnitId, videoAd,
                    barClickFlag, behaviorId, rewardFlag
                )
            )
        }
    }

    override fun onRewardVideoCached() {


    }

}
