/*
 * Keeps up to four slots of preloaded reward video ads, which getActiveCache reads in priority
 * order, and runs one background polling loop per slot to keep them filled. Stages 0 to 2 load
 * through loadAdAtIndex on a back-off schedule. Each of those stages has its own index and pending
 * flag. Stage 3 instead polls startLoading every five seconds. This object only ever sets the
 * slots to null and the pending flags to false, so filled slots and true pending flags come from
 * outside it. All state lives in mutable object fields that coroutines on Dispatchers.Default read
 * and write.
 */
package ad.listener

import android.app.Activity
import app.account.api.AppRequests
import app.core.AppScope
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RewardAdManager {

    /**
     * Slots in priority order. clearCache empties one by id, and each stage loop empties its own
     * slot when the ad in it is no longer ready.
     */
    @JvmStatic var primaryCache: RewardEcpmCache? = null
    @JvmStatic var secondaryCache: RewardEcpmCache? = null
    @JvmStatic var tertiaryCache: RewardEcpmCache? = null
    @JvmStatic var fallbackCache: RewardEcpmCache? = null

    /**
     * Per-stage positions in delayMinutes. Each scheduled load advances one, and once a value
     * passes the last index (3) that stage makes no more scheduled loads.
     */
    @JvmStatic var stage0Index = 0
    @JvmStatic var stage1Index = 0
    @JvmStatic var stage2Index = 0

    /**
     * When true and its slot is empty, a stage reloads every retryDelay without using up its
     * index. A stage clears its flag only after a scheduled wait ends with its slot still empty.
     */
    @JvmStatic var stage0Pending = false
    @JvmStatic var stage1Pending = false
    @JvmStatic var stage2Pending = false

    /**
     * Set only by startLoading. While it is true, the fallback loop starts no new load.
     */
    var loadingStarted = false

    // Waiting times, in minutes, between scheduled loads of one stage
    private val delayMinutes = arrayListOf(1, 3, 5, 10)

    /**
     * Milliseconds between polls while a slot holds a ready ad or its stage is pending.
     */
    private var retryDelay = 5000L

    /**
     * Returns the first filled slot. With primary empty and both secondary and fallback filled, it
     * returns secondary. It returns null when all four are empty.
     */
    fun getActiveCache(): RewardEcpmCache? {
        return primaryCache ?: secondaryCache ?: tertiaryCache ?: fallbackCache
    }

    /**
     * Matches by id, not by object, and only the first slot with an equal id is cleared. An empty
     * slot never matches, because its id reads as null while the argument's id is non-null.
     */
    fun clearCache(rewardEcpmCache: RewardEcpmCache) {
        when (rewardEcpmCache.id) {
            primaryCache?.id -> primaryCache = null
            secondaryCache?.id -> secondaryCache = null
            tertiaryCache?.id -> tertiaryCache = null
            fallbackCache?.id -> fallbackCache = null
        }
    }

    /**
     * Every call launches a new coroutine for that stage, so two calls for one stage run two loops
     * over the same fields. An adType outside 0 to 3 does nothing.
     */
    fun loadForType(adType: Int, activity: Activity, ids: ArrayList<String>) {
        when (adType) {
            0 -> {
                AppScope.launch(Dispatchers.Default) {
                    while (true) {
                        val existing = primaryCache
                        if (existing == null) {
                            if (stage0Pending) {
                                loadAdAtIndex(0, activity, 0, ids)
                                delay(retryDelay)
                            } else if (stage0Index <= delayMinutes.size - 1) {
                                loadAdAtIndex(0, activity, 0, ids)
                                // Worked schedule: with an empty slot and no pending flag, one
                                // load is made before each wait of 1, 3, 5 and 10 minutes. After
                                // that stage0Index is 4, and the next empty pass breaks out of the
                                // loop.
                                val mins = delayMinutes[stage0Index]
                                stage0Index += 1
                                delay(mins.toLong() * 60 * 1000)

                                // The wait gives the load time to fill the slot. If it did not,
                                // pending is reset so the next pass takes a scheduled step instead
                                // of fast retries.
                                if (primaryCache == null) {
                                    stage0Pending = false
                                }
                            } else break
                        } else {
                            // A cached ad that is no longer ready is dropped and replaced by a
                            // scheduled load. If the schedule is used up, the slot stays empty and
                            // the next pass ends the loop unless pending has been set.
                            if (existing.ad.mediationManager.isReady) delay(retryDelay)
                            else {
                                primaryCache = null
                                if (stage0Index <= delayMinutes.size - 1) {
                                    loadAdAtIndex(0, activity, 0, ids)
                                    val mins = delayMinutes[stage0Index]
                                    stage0Index += 1
                                    delay(mins.toLong() * 60 * 1000)

                                    if (primaryCache == null) {
                                        stage0Pending = false
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Same loop as stage 0, but it works on secondaryCache, stage1Index and stage1Pending.
            1 -> {
                AppScope.launch(Dispatchers.Default) {
                    while (true) {
                        val existing = secondaryCache
                        if (existing == null) {
                            if (stage1Pending) {
                                loadAdAtIndex(1, activity, 0, ids)
                                delay(retryDelay)
                            } else if (stage1Index <= delayMinutes.size - 1) {
                                loadAdAtIndex(1, activity, 0, ids)
                                val mins = delayMinutes[stage1Index]
                                stage1Index += 1
                                delay(mins.toLong() * 60 * 1000)

                                if (secondaryCache == null) {
                                    stage1Pending = false
                                }
                            } else break
                        } else {
                            if (existing.ad.mediationManager.isReady) delay(retryDelay)
                            else {
                                secondaryCache = null
                                if (stage1Index <= delayMinutes.size - 1) {
                                    loadAdAtIndex(1, activity, 0, ids)
                                    val mins = delayMinutes[stage1Index]
                                    stage1Index += 1
                                    delay(mins.toLong() * 60 * 1000)

                                    if (secondaryCache == null) {
                                        stage1Pending = false
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Same loop as stage 0, but it works on tertiaryCache, stage2Index and stage2Pending.
            2 -> {
                AppScope.launch(Dispatchers.Default) {
                    while (true) {
                        val existing = tertiaryCache
                        if (existing == null) {
                            if (stage2Pending) {
                                loadAdAtIndex(2, activity, 0, ids)
                                delay(retryDelay)
                            } else if (stage2Index <= delayMinutes.size - 1) {
                                loadAdAtIndex(2, activity, 0, ids)
                                val mins = delayMinutes[stage2Index]
                                stage2Index += 1
                                delay(mins.toLong() * 60 * 1000)

                                if (tertiaryCache == null) {
                                    stage2Pending = false
                                }
                            } else break
                        } else {
                            if (existing.ad.mediationManager.isReady) delay(retryDelay)
                            else {
                                tertiaryCache = null
                                if (stage2Index <= delayMinutes.size - 1) {
                                    loadAdAtIndex(2, activity, 0, ids)
                                    val mins = delayMinutes[stage2Index]
                                    stage2Index += 1
                                    delay(mins.toLong() * 60 * 1000)

                                    if (tertiaryCache == null) {
                                        stage2Pending = false
                                    }
                                }
                            }
                        }
                    }
                }
            }

            3 -> {
                AppScope.launch(Dispatchers.Default) {
                    // The fallback stage keeps polling every five seconds without a limit
                    while (true) {
                        val existing = fallbackCache
                        // A ready fallback ad, or a load already started, only waits. Unlike
                        // stages 0 to 2, an unready fallback ad is not cleared here, so a new load
                        // starts only while loadingStarted is false.
                        if (existing != null && existing.ad.mediationManager.isReady) delay(5000L)
                        else if (loadingStarted) delay(5000L)
                        else {
                            startLoading(activity, 0, ids)
                            delay(5000L)
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips when a fallback ad is cached. Otherwise it marks loading as started before requesting
     * ids[index] with a RewardVideoFallbackCallback. An index outside ids, which includes any
     * index on an empty list, throws.
     */
    fun startLoading(activity: Activity, index: Int = 0, ids: ArrayList<String>) {
        if (fallbackCache != null) return

        loadingStarted = true
        AdManager.loadRewardVideo(activity, ids[index], RewardVideoFallbackCallback(index, ids, activity))
    }

    /**
     * A retryCount of zero or less returns without a request. Otherwise the count, default 2, goes
     * to RewardVideoCallback together with the stage and the index.
     */
    fun loadAdAtIndex(adType: Int, activity: Activity, index: Int = 0, ids: ArrayList<String>, retryCount: Int = 2) {
        if (retryCount <= 0) return
        AdManager.loadRewardVideo(activity, ids[index], RewardVideoCallback(index, ids, adType, activity, retryCount))
    }

    /**
     * One cached ad, with the id string that clearCache matches on. As a data class, its equality
     * also compares type and ad.
     */
    data class RewardEcpmCache(
        var type: String,
        var id: String,
        var ad: TTRewardVideoAd
    )

    /**
     * Sends the report from a new AppScope coroutine, so the caller does not wait for it. A null
     * ecpm is sent as "0", a null adn as an empty string, and name fills both the first and the
     * last argument.
     */
    fun reportEvent(name: String, trigger_type: String, type: String, id: String, ecpm: String?, adn: String?) {
        AppScope.launch {
            AppRequests.reportBehavior(
                name,
                trigger_type,
                type,
                id,
                ecpm ?: "0",
                adn ?: "",
                name
            )
        }
    }

    fun onActivity(activity: Activity) {
    }

}
