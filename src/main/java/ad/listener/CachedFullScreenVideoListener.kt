/*
 * Reports bar clicks and shows of a full-screen video ad taken from the InterAdManager cache,
 * using adItem.id and the shown ad's ecpm and sdk name. Both flags are Ref.BooleanRef objects
 * shared with the caller and read before being set, so the first event of each kind passes false
 * and later ones pass true. Close and skip both reach the optional callback.
 */
package ad.listener

import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import ad.listener.InterAdManager.InterEcpmCache
import kotlin.jvm.internal.Ref

/**
 * 缓存预加载广告的监听
 */

 class CachedFullScreenVideoListener(val shownFlag: Ref.BooleanRef, val pageName: String, val adItem: InterEcpmCache, val videoAd: TTFullScreenVideoAd, val barClickFlag: Ref.BooleanRef, val callback: IAdInterCallBack?) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * The reported position comes from adItem.id rather than from a passed-in string.
     */
    override fun onAdVideoBarClick() {
        AdManager.reportBehavior(barClickFlag.element, pageName, "2", "2",adItem.id,videoAd.mediationManager.showEcpm.ecpm, videoAd.mediationManager.showEcpm.sdkName)
        barClickFlag.element = true
    }

    override fun onAdShow() {
        AdManager.reportBehavior(shownFlag.element, pageName, "1", "2",adItem.id,videoAd.mediationManager.showEcpm.ecpm, videoAd.mediationManager.showEcpm.sdkName)
        // Set after the report so the report carries the earlier state, and the cache is cleared
        // only once the ad has shown.
        shownFlag.element = true
        // 清空缓存广告
        InterAdManager.clearCachedAd()
    }

    override fun onAdClose() {
        callback?.onAdClosed()
    }

    override fun onVideoComplete() {

    }

    override fun onSkippedVideo() {
        callback?.onAdClosed()
    }


}
