/*
 * Keeps three feed ad slots filled by polling coroutines on the main thread, one per mode, and
 * serves them in the order primary, secondary, tertiary. The primary and secondary loops reload an
 * empty or no longer ready slot on a backoff of 1, 3, 5, 10, 15 and 20 minutes and then stop. The
 * tertiary loop retries every intervalMillis for as long as it runs. Every loop idles while
 * autoRefresh is true, and the pending and loading flags steer when a load is issued.
 */
package ad.listener

import android.app.Activity
import app.core.AppScope
import com.bytedance.sdk.openadsdk.TTFeedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object FeedManager {

    @JvmStatic var primaryFeed: FeedEcpmCache? = null
    @JvmStatic var secondaryFeed: FeedEcpmCache? = null
    @JvmStatic var tertiaryFeed: FeedEcpmCache? = null

    data class FeedEcpmCache(var id: String, var ad: TTFeedAd, var show: Boolean = false, var showSuccess: Boolean = false)

    /**
     * Starts true, so every loop only sleeps until something sets it to false.
     */
    var autoRefresh = true
    private var intervalMillis = 3000L
    // 每次重新加载后等待的分钟数
    private val intervals = arrayListOf(1,3,5,10,15,20)
    @JvmStatic var loopIndex = 0
    @JvmStatic var secondaryLoopIndex = 0
    /**
     * Set by loadTertiaryFeed; while it is true the mode 2 loop issues no request.
     */
    var loading = false

    fun getActiveFeed(): FeedEcpmCache? {
        return primaryFeed ?: secondaryFeed ?: tertiaryFeed
    }


    fun onFeedClosed(activity: Activity, feedEcpmCache: FeedEcpmCache) {
        // Clears only the first slot with that id; a null slot yields a null id and is skipped.
        when (feedEcpmCache.id) {
            primaryFeed?.id -> {
                primaryFeed = null
            }
            secondaryFeed?.id -> {
                secondaryFeed = null
            }
            tertiaryFeed?.id -> {
                tertiaryFeed = null
            }
        }
    }

    fun release(activity: Activity) {
    }

    /**
     * The loops run on the main thread, where the ad callbacks fill and clear the same slots.
     */
    fun startFeedCoroutine(mode: Int, activity: Activity, ids: ArrayList<String>) {
        // Each call launches a new loop; any other mode launches none.
        when (mode) {
            0 -> AppScope.launch(Dispatchers.Main) {
                while (true) {
                    if (autoRefresh) {
                        delay(intervalMillis)
                        continue
                    }
                    if (primaryFeed != null) {
                        // A ready ad is kept and checked again after intervalMillis.
                        if (primaryFeed!!.ad.mediationManager.isReady) {
                            delay(intervalMillis)
                            continue
                        }
                        primaryFeed = null
                        // Once the intervals are used up the stale ad is still dropped but nothing
                        // is loaded; the next pass then either loads again for a pending slot or
                        // ends the loop.
                        if (loopIndex <= intervals.size - 1) {
                            loadPrimaryFeed(activity, 0, ids)
                            // With loopIndex 2 the wait is 5 * 60 * 1000 = 300000 ms before the
                            // slot is checked.
                            delay(intervals[loopIndex++] * 60 * 1000L)
                            if (primaryFeed == null) primaryPending = false
                        }
                        continue
                    }
                    // A pending slot is requested every intervalMillis without using up an
                    // interval.
                    if (primaryPending) {
                        loadPrimaryFeed(activity, 0, ids)
                        delay(intervalMillis)
                        continue
                    }
                    // 所有间隔都已用完时结束循环
                    if (loopIndex > intervals.size - 1) return@launch
                    loadPrimaryFeed(activity, 0, ids)
                    delay(intervals[loopIndex++] * 60 * 1000L)
                    if (primaryFeed == null) primaryPending = false
                }
            }
            1 -> AppScope.launch(Dispatchers.Main) {
                while (true) {
                    if (autoRefresh) {
                        delay(intervalMillis)
                        continue
                    }
                    if (secondaryFeed != null) {
                        if (secondaryFeed!!.ad.mediationManager.isReady) {
                            delay(intervalMillis)
                            continue
                        }
                        secondaryFeed = null
                        if (secondaryLoopIndex <= intervals.size - 1) {
                            loadSecondaryFeed(activity, 0, ids)
                            delay(intervals[secondaryLoopIndex++] * 60 * 1000L)
                            if (secondaryFeed == null) secondaryPending = false
                        }
                        continue
                    }
                    if (secondaryPending) {
                        loadSecondaryFeed(activity, 0, ids)
                        delay(intervalMillis)
                        continue
                    }
                    // 所有间隔都已用完时结束循环
                    if (secondaryLoopIndex > intervals.size - 1) return@launch
                    loadSecondaryFeed(activity, 0, ids)
                    delay(intervals[secondaryLoopIndex++] * 60 * 1000L)
                    if (secondaryFeed == null) secondaryPending = false
                }
            }
            2 -> AppScope.launch(Dispatchers.Main) {
                while (true) {
                    if (autoRefresh) {
                        delay(intervalMillis)
                        continue
                    }
                    // Unlike modes 0 and 1 this loop has no interval list and never ends by
                    // itself.
                    if (tertiaryFeed != null && tertiaryFeed!!.ad.mediationManager.isReady) {
                        delay(intervalMillis)
                        continue
                    }
                    if (loading) {
                        delay(intervalMillis)
                        continue
                    }
                    // A cached ad that is no longer ready is dropped, so that a new one is loaded.
                    tertiaryFeed = null
                    loadTertiaryFeed(activity, 0, ids)
                    delay(intervalMillis)
                }
            }
        }
    }

    @JvmStatic var secondaryPending = false

    @JvmStatic var primaryPending = false


    @JvmStatic
    fun loadSecondaryFeed(activity: Activity, index: Int = 0, ids: ArrayList<String>?, retry: Int = 2) {
        // Nothing is requested when the slot is filled, retry is 0 or less, or ids is null or
        // empty; an index past the end of ids throws. The callback gets ids, index and retry.
        if (secondaryFeed == null && retry > 0 && !ids.isNullOrEmpty()) {
            AdManager.loadFeedAd(activity, ids[index], FeedRetryCallback(ids, index, activity, retry))
        }
    }

    @JvmStatic
    fun loadPrimaryFeed(activity: Activity, index: Int = 0, ids: ArrayList<String>?, retry: Int = 2) {
        // Same guard as loadSecondaryFeed, with FeedCallback in place of FeedRetryCallback.
        if (primaryFeed == null && retry > 0 && !ids.isNullOrEmpty()) {
            AdManager.loadFeedAd(activity, ids[index], FeedCallback(ids, index, activity, retry))
        }
    }

    fun loadTertiaryFeed(activity: Activity, index: Int = 0, ids: ArrayList<String>?) {
        if (tertiaryFeed == null && !ids.isNullOrEmpty()) {
            // The flag is raised before the request, so the mode 2 loop holds off while it is
            // true.
            loading = true
            AdManager.loadFeedAd(activity, ids[index], FeedFallbackCallback(ids, index, activity))
        }
    }
}
