/*
 * Holds interstitial state shared with InterAdCallback: one cached ad, a priority list of unit ids
 * and a per-id shown flag. showAd starts a load whose callback retries through it until the
 * attempts run out, while showNextAd walks a given id list through a separate callback.
 */
package ad.listener

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * 插屏广告状态管理和展示控制者
 */
object InterAdManager {

    private var cachedAd: InterEcpmCache? = null
    private var idList = arrayListOf<String>()
    /**
     * False once an id has loaded, true once its retries are spent.
     */
    private var shownMap = HashMap<String, Boolean>()

    fun showAd(activity: Activity, adUnitId: String, attemptsLeft: Int) {
        showOrLoad(activity, adUnitId, attemptsLeft)
    }

    private fun showOrLoad(
        activity: Activity,
        adUnitId: String,
        attemptsLeft: Int = 5
    ) {
        // Each load failure retries with one attempt less, so at 0 the id is marked as shown and
        // loading stops.
        if (attemptsLeft == 0) {//重试次数用完，不再重试
            shownMap[adUnitId] = true
            return
        }
        // The callback carries attemptsLeft, so each failure re-enters showAd with the count
        // lowered by one.
        AdManager.loadFullScreenVideo(activity, adUnitId, InterAdCallback(activity, adUnitId, attemptsLeft))
    }

    fun showNextAd(
        name: String,
        activity: Activity,
        index: Int = 0,
        ids: ArrayList<String>?
    ) {
        // index must lie within ids, or ids[index] throws.
        if (ids.isNullOrEmpty()) return
        AdManager.loadFullScreenVideoWithUserId(name, activity, ids[index],
            InterstitialAdCallback(index, ids, name, activity)
        )
    }

    fun checkCachedAd(activity: Activity) {
        cachedAd?.let {
            it.ad.mediationManager?.isReady == true
        }
    }


    fun currentCachedAd() = cachedAd

    fun getIdList() = idList

    fun getShownMap() = shownMap

    fun setCachedAd(cache: InterEcpmCache?) {
        cachedAd = cache
    }

    fun clearCachedAd() {
        cachedAd = null
    }

    fun release() {
    }

    data class InterEcpmCache(var id: String, var ad: TTFullScreenVideoAd)


}
