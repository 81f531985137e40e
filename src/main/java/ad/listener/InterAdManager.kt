package ad.listener

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * 插屏广告状态管理和展示控制者
 */
object InterAdManager {

    private var cachedAd: InterEcpmCache? = null
    private var idList = arrayListOf<String>()
    private var shownMap = HashMap<String, Boolean>()

    fun showAd(activity: Activity, ids: String, maxIndex: Int) {
        showOrLoad(activity, ids, maxIndex)
    }

    private fun showOrLoad(
        activity: Activity,
        ids: String,
        maxIndex: Int = 5
    ) {
        // maxIndex counts the attempts left. Each load failure retries with one less, so at 0 the
        // id is marked as shown and loading stops.
        if (maxIndex == 0) {//重试次数用完，不再重试
            shownMap[ids] = true
            return
        }
        AdManager.loadFullScreenVideo(activity, ids, InterAdCallback(activity, ids, maxIndex))
    }

    fun showNextAd(
        name: String,
        activity: Activity,
        index: Int = 0,
        ids: ArrayList<String>?
    ) {
        // A null or empty list loads nothing. Otherwise index must be a valid position in ids.
        if (ids.isNullOrEmpty()) return
        AdManager.loadFullScreenVideoWithUserId(name, activity, ids[index],
            InterstitialAdCallback(index, ids, name, activity)
        )
    }

    fun checkCachedAd(activity: Activity) {
        cachedAd?.let {
            val show = it.ad.mediationManager?.isReady == true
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

    /**
     * The position id is kept with the ad so cache priority can be compared by its place in
     * idList.
     */
    data class InterEcpmCache(var id: String, var ad: TTFullScreenVideoAd)


}
