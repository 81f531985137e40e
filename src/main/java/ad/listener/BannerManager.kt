/*
 * Keeps two banner slots, current and backup, serves current first and requests an ad for a slot
 * only while it is empty; reloadBanner empties the slot whose id matches and requests it again.
 */
package ad.listener

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

object BannerManager {

    @JvmStatic var currentBanner: BannerEcpmCache? = null
    @JvmStatic var backupBanner: BannerEcpmCache? = null

    data class BannerEcpmCache(var id: String, var ad: TTNativeExpressAd)

    fun getActiveBanner(): BannerEcpmCache? {
        return if (currentBanner != null) {
            currentBanner
        } else {
            backupBanner
        }
    }

    fun release(activity: Activity) {
    }

    fun loadBackupBanner(activity: Activity, bannerId: String) {
        if (backupBanner != null) return
        AdManager.loadBannerAd(activity, bannerId, BannerSlotCallback(bannerId))
    }

    fun loadCurrentBanner(activity: Activity, bannerId: String) {
        if (currentBanner != null) return
        AdManager.loadBannerAd(activity, bannerId, BannerCacheCallback(bannerId))
    }

    /**
     * 清空与传入 Banner 相同代码位的缓存，并重新加载该位置的 Banner
     */
    fun reloadBanner(activity: Activity, banner:BannerEcpmCache) {
        // With equal ids in both slots only the current one is reset; an empty slot has a null id
        // and never matches, so an unknown banner changes nothing.
        when (banner.id) {
            currentBanner?.id -> {
                currentBanner = null
                loadCurrentBanner(activity, banner.id)
            }
            backupBanner?.id -> {
                backupBanner = null
                loadBackupBanner(activity, banner.id)
            }
        }
    }
}
