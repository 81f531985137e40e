/*
 * Reports bar clicks and shows of a freshly loaded full-screen video ad under adUnitId, with the
 * ad's ecpm and sdk name, and forwards close and skip to the required callback.
 * FullScreenVideoLoadListener creates it and passes in the flags it shares; each flag is read
 * before being set, so repeated events of a kind pass true.
 */
package ad.listener

import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlin.jvm.internal.Ref

/**
 * 描述: 全屏视频展示监听
 */
class FullScreenVideoInteractionListener(val shownFlag: Ref.BooleanRef, val pageName: String, val adUnitId: String, val videoAd: TTFullScreenVideoAd, val barClickFlag: Ref.BooleanRef, val callback: IAdInterCallBack) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdVideoBarClick() {
        AdManager.reportBehavior(barClickFlag.element, pageName, "2","2",adUnitId,videoAd.mediationManager.showEcpm.ecpm,videoAd.mediationManager.showEcpm.sdkName)
        barClickFlag.element = true
    }

    override fun onAdShow() {
        AdManager.reportBehavior(shownFlag.element, pageName, "1","2",adUnitId,videoAd.mediationManager.showEcpm.ecpm,videoAd.mediationManager.showEcpm.sdkName)
        shownFlag.element = true
    }

    override fun onAdClose() {
        callback.onAdClosed()
    }

    /**
     * Completion is not forwarded, so only close or skip ends the ad for the callback.
     */
    override fun onVideoComplete() {
    }

    override fun onSkippedVideo() {
        callback.onAdClosed()
    }
}
