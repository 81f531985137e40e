package ad.listener

import android.app.Activity
import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlin.jvm.internal.Ref

/**
 * 描述: 广告详细播放
 *
 */
class FullScreenVideoLoadListener(
    val callback: IAdInterCallBack,
    val loadedFlag: Ref.BooleanRef,
    val pageName: String,
    val adUnitId: String,
    val activity: Activity,
    val shownFlag: Ref.BooleanRef,
    val barClickFlag: Ref.BooleanRef,
) : TTAdNative.FullScreenVideoAdListener {
    /**
     * Every load error reaches the callback as a null error, and the code and message are dropped.
     */
    override fun onError(code: Int, message: String?) {
        callback.onAdError(null)
    }

    /**
     * In order, the ad goes to the callback, the load is reported, the interaction listener is
     * attached and the ad is shown at once, so no show, click or close is missed. The three shared
     * flags pass to the interaction listener, so later loads report with true.
     */
    override fun onFullScreenVideoAdLoad(videoAd: TTFullScreenVideoAd) {
        callback.onAdLoaded(videoAd)
        AdManager.reportBehavior(loadedFlag.element, pageName, "4", "2",adUnitId,videoAd.mediationManager.showEcpm.ecpm,videoAd.mediationManager.showEcpm.sdkName)
        loadedFlag.element = true
        videoAd.setFullScreenVideoAdInteractionListener(
            FullScreenVideoInteractionListener(
                shownFlag = shownFlag,
                pageName = pageName,
                adUnitId = adUnitId,
                videoAd = videoAd,
                barClickFlag = barClickFlag,
                callback = callback,
            ))
        videoAd.showFullScreenVideoAd(activity)
    }

    /**
     * Both cache overloads do nothing, because display starts from onFullScreenVideoAdLoad.
     */
    override fun onFullScreenVideoCached() {

    }
    override fun onFullScreenVideoCached(videoAd: TTFullScreenVideoAd?) {

    }
}
