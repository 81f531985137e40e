/*
 * Handles the result of one full-screen video load for an ad unit. A failed load is retried
 * through InterAdManager with one attempt fewer. A successful load becomes the cached ad when
 * nothing is cached yet or when its id sits earlier in the manager's id list.
 */
package ad.listener

import android.app.Activity
import app.core.AppScope
import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InterAdCallback(
    private val activity: Activity,
    private val adUnitId: String,
    private val attemptsLeft: Int
) :
    IAdInterCallBack() {

    override fun onAdError(error: CSJAdError?) {
        AppScope.launch {
            // Each retry waits 3000 ms; with attemptsLeft 1 the retry passes 0, which ends loading
            // for this id.
            delay(3000L)
            InterAdManager.showAd(activity, adUnitId, attemptsLeft - 1)
        }
    }

    override fun onAdLoaded(ad: TTFullScreenVideoAd) {
        InterAdManager.getShownMap().put(adUnitId, false)
        if (InterAdManager.currentCachedAd() == null) {
            InterAdManager.setCachedAd(InterAdManager.InterEcpmCache(adUnitId, ad))
        } else {
            val idList = InterAdManager.getIdList()
            // An id missing from the list gives -1, so a missing cached id is never replaced,
            // while a missing new id replaces any listed cached one.
            val index = idList.indexOf(adUnitId)
            // 新广告在列表中比缓存的更靠前时，替换缓存
            if (index < idList.indexOf(InterAdManager.currentCachedAd()?.id)) {
                // The old ad's mediation manager is destroyed before its cache entry is
                // overwritten.
                InterAdManager.currentCachedAd()?.let { cache -> cache.ad.mediationManager?.destroy() }
                InterAdManager.setCachedAd(InterAdManager.InterEcpmCache(adUnitId, ad))
            }
        }
    }


}
