/*
 * Wraps the ad SDK from start-up through loading, showing and reporting of reward, full-screen,
 * splash, banner and feed ads. init must run first: every loader except loadRewardVideo,
 * loadFullScreenVideo and the show methods checks TTAdSdk.isInitSuccess and gives up when it is
 * false. Load methods build an AdSlot for one ad unit and hand the SDK a listener object; for some
 * formats they also pass fresh Ref holders that the listener's callbacks share. Show methods take
 * an ad held by RewardAdManager, InterAdManager, BannerManager or a FeedEcpmCache, attach it to
 * the screen, and log tracking steps through UserSession.track. They send an ecpm report through
 * reportBehavior, which posts on AppScope in the background.
 */
package ad.listener

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ad.callback.IAdBannerCallBack
import cn.briletia.gumpert.main.ad.callback.IAdFeedCallBack
import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack
import cn.briletia.gumpert.main.ad.callback.IAdSplashCallBack
import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import dialog.event.UserSession
import app.account.api.AppRequests
import app.core.AppScope
import app.mobile.client.common.util.ScreenInfoUtil
import ad.listener.FeedManager.FeedEcpmCache
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdManager {
    //页面埋点
    const val CODE_1 = "1"
    const val CODE_2 = "2"
    const val CODE_3 = "3"
    /**
     * CODE_4 is passed as reportBehavior's trigger_type, which the parameter note ties to ads. It
     * is also the tracking step logged before a cached ad is looked up, while CODE_5 marks that a
     * usable cached ad was found.
     */
    const val CODE_4 = "4"
    const val CODE_5 = "5"


    /**
     * 初始化广告Sdk
     */
    fun init(application: Application, onComplete: () -> Unit) {
        // Created with no fields set before it goes into the mediation config.
        val userInfoForSegment = MediationConfigUserInfoForSegment()

        // The debug flag below is on only when the log_enable string resource is exactly "true";
        // any other value turns it off.
        val config = MediationConfig.Builder()
            .setMediationConfigUserInfoForSegment(userInfoForSegment)
            .build()
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(false)
                .appName("示例应用")
                .supportMultiProcess(true)
                .debug(application.getString(R.string.log_enable) == "true")
                .useMediation(true)
                .setMediationConfig(
                    config
                )
                .build()
        )

        // onComplete runs after the start whether it succeeded or failed, so the caller always goes
        // on; after a failure the isInitSuccess checks in the loaders report the error.
        TTAdSdk.start(SdkInitCallback(onComplete))
    }


    /**
     * 请求并缓存激励惊喜广告
     * @param name String 场景埋点
     * @param activity Activity 请求时所在的页面
     * @param userId String
     * @param adUnitId String
     * @param listener IRewardAdEventCallback?
     */
    fun loadRewardVideoWithUserId(
        name: String,
        activity: Activity,
        userId: String,
        adUnitId: String,
        listener: IRewardAdEventCallback? = null
    ) {
        // With no started SDK the listener hears of it through onVideoError.
        if (!TTAdSdk.isInitSuccess()) {
            listener?.onVideoError()
            return
        }
        // Each request gets its own flag and id holders. The load listener reads and writes
        // them across its callbacks, so state from one request never carries into another.
        val isLoaded = Ref.BooleanRef()
        // isRewarded, isShown and isClicked start false and behaviorId starts at 0, since Ref
        // holders take their type's default.
        val isRewarded = Ref.BooleanRef()
        val isShown = Ref.BooleanRef()
        val isClicked = Ref.BooleanRef()
        val behaviorId = Ref.IntRef()
        if (TTAdSdk.isInitSuccess()) {
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
                AdSlot.Builder()
                    .setCodeId(adUnitId) //广告位id
                    .setAdCount(1) //请求广告数量
                    .setOrientation(1) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                    .setUserID(userId) //用户id
                    .setMediationAdSlot(
                        MediationAdSlot.Builder()
                            .setExtraObject(
                                "gdt",
                                "gdt reward custom data"
                            )
                            .setExtraObject("ks", "ks reward custom data")
                            .setMuted(true)
                            .setVolume(0.7f)
                            .build()
                    )
                    .build()
                ,
                RewardVideoLoadListener(
                    listener,
                    activity,
                    isLoaded,
                    name,
                    adUnitId,
                    isShown,
                    isClicked,
                    behaviorId,
                    isRewarded
                )

            )
        } else {
            listener?.onVideoError()
        }
    }

    /**
     * 请求并缓存激励惊喜广告
     * @param activity Activity 请求时所在的页面
     * @param adUnitId String
     * @param listener IRewardAdEventCallback?
     */
    fun loadRewardVideo(
        activity: Activity,
        adUnitId: String,
        listener: IRewardAdEventCallback? = null
    ) {
        // Unlike loadRewardVideoWithUserId, no isInitSuccess check comes before this request, and
        // RewardAdListener gets only the caller's listener, with no shared Ref holders.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setAdCount(1) //请求广告数量
                .setUserID("123") //用户id
                .setOrientation(1) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject("gdt", "gdt reward custom data")
                        .setExtraObject("ks", "ks reward custom data")
                        .setMuted(true)
                        .setVolume(0.7f)
                        .build()
                )
                .build(), RewardAdListener(listener)
        )
    }


    /**
     * 展示缓存在本地的激励惊喜广告，未就绪时每秒重试，直到maxCount用尽
     * @param name String 页面code
     * @param type String 界面埋点
     * @param activity Activity
     * @param callback IRewardAdEventCallback?
     * @param maxCount Int 剩余重试次数
     */
    fun showRewardVideo(
        name: String,
        type: String,
        activity: Activity,
        callback: IRewardAdEventCallback? = null,
        maxCount: Int = 2
    ) {
        // A fresh holder on every attempt, including each retry, so an attempt never sees a value
        // set during an earlier one.
        val behaviorId = Ref.IntRef()
        // 数据埋点,准备加载广告
        if (maxCount == 2) {
            // The default maxCount of 2 marks the first attempt, which logs CODE_4 and CODE_5.
            // Retries carry 1 or 0 and log "6" and "7" instead, so a caller that starts with a
            // different maxCount is logged as a retry from the start.
            UserSession.track(name, type, CODE_4)
        } else {
            UserSession.track(name, type, "6")
        }
        // getActiveCache may return null and the ad chain may be empty; the safe-call chain
        // compared with true treats any null link as not ready, which sends control to the retry
        // branch.
        val ecpm = RewardAdManager.getActiveCache()
        if (ecpm?.ad?.mediationManager?.isReady == true) {
            // 数据埋点,加载成功
            if (maxCount == 2) {
                UserSession.track(name, type, CODE_5)
            } else {
                UserSession.track(name, type, "7")
            }
            callback?.onVideoReady()
            val ttRewardVideoAd = ecpm.ad
            // The report passes ecpm.type as from and gives no callback, so no behavior id comes
            // back through this call.
            reportBehavior(false, name, CODE_4, "5",
                ecpm.id,
                ttRewardVideoAd.mediationManager.showEcpm.ecpm,
                ttRewardVideoAd.mediationManager.showEcpm.sdkName,
                ecpm.type
            )
            // The listener is set before showRewardVideoAd so that it is in place for the show's
            // first events.
            ttRewardVideoAd.setRewardAdInteractionListener(
                RewardVideoSimpleListener(
                    callback,
                    name,
                    ecpm,
                    ttRewardVideoAd,
                    behaviorId
                )
            )
            ttRewardVideoAd.showRewardVideoAd(activity)
        } else {
            // With the default of 2 the sequence is: try at 2, wait 1 s, try at 1, wait 1 s, try
            // at 0, giving at most three tries. The delay runs on AppScope, and withContext moves
            // the recursive call back to the main thread before it touches the activity.
            val retryJob = AppScope.launch {
                delay(1000)
                withContext(Dispatchers.Main) {
                    showRewardVideo(name, type, activity, callback, maxCount - 1)
                }
            }
            // The job is always launched first and cancelled here during its 1 s delay, so at 0
            // the caller gets onVideoError and no further try runs. Retries end only when some
            // call sees maxCount equal to 0.
            if (maxCount == 0) {
                callback?.onVideoError()
                retryJob.cancel()
            }
        }
    }

    /**
     * 请求并展示全屏视频广告
     * @param activity Activity
     * @param adUnitId String
     * @param callBack IAdInterCallBack
     */
    fun loadFullScreenVideoWithUserId(
        name: String,
        activity: Activity,
        adUnitId: String,
        callBack: IAdInterCallBack
    ) {
        // The caller is told about an unstarted SDK through onAdError(null) rather than by
        // silence.
        if (!TTAdSdk.isInitSuccess()) {
            callBack.onAdError(null)
            return
        }
        // Three fresh flags per request, shared by FullScreenVideoLoadListener's callbacks for
        // this load only.
        val isShown = Ref.BooleanRef()
        val isLoaded = Ref.BooleanRef()
        val isClicked = Ref.BooleanRef()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(adUnitId)
                .setAdCount(1)
                .setUserID("123") //用户id
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .build()
                )
                .build(), FullScreenVideoLoadListener(
                callBack,
                isLoaded,
                name,
                adUnitId,
                activity,
                isShown,
                isClicked
            )
        )
    }

    /**
     * 请求并展示全屏视频广告
     * @param activity Activity
     * @param adUnitId String
     * @param callBack IAdInterCallBack
     */
    fun loadFullScreenVideo(
        activity: Activity,
        adUnitId: String,
        callBack: IAdInterCallBack
    ) {
        // No isInitSuccess check comes first here, and FullScreenAdListener receives only the
        // callback.
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setAdCount(1) //请求广告数量
                .setUserID("123") //用户id
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .build()
                )
                .build(), FullScreenAdListener(callBack)
        )

    }

    /**
     * 展示全屏视频广告
     * @param activity Activity
     * @param adLis IAdInterCallBack?
     */
    fun showFullScreenVideo(
        name: String,
        activity: Activity,
        adLis: IAdInterCallBack? = null
    ) {
        // An unstarted SDK is reported through onAdError(null) before any tracking is logged.
        if (!TTAdSdk.isInitSuccess()) {

            adLis?.onAdError(null)
            return
        }
        // 数据埋点,准备加载广告
        UserSession.track(name, "16", CODE_4)
        // currentCachedAd may return null. In that case nothing is shown, and adLis receives
        // neither onAdError nor any other call.
        val ecpm = InterAdManager.currentCachedAd()
        val ttFullScreenVideoAd = ecpm?.ad
        if (ttFullScreenVideoAd != null) {
            // 数据埋点,加载成功
            UserSession.track(name, "16", CODE_5)
            val isShown = Ref.BooleanRef()
            val isClicked = Ref.BooleanRef()
            // Reported before the show with type "2", the same slot where the reward path uses "5"
            // and banners use "3".
            reportBehavior(
                false,
                name,
                CODE_4,
                "2",
                ecpm.id,
                ttFullScreenVideoAd.mediationManager.showEcpm.ecpm,
                ttFullScreenVideoAd.mediationManager.showEcpm.sdkName
            )
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                CachedFullScreenVideoListener(
                    isShown,
                    name,
                    ecpm,
                    ttFullScreenVideoAd,
                    isClicked,
                    adLis
                )
            )
            ttFullScreenVideoAd.showFullScreenVideoAd(activity)
        }
    }


    /**
     * 加载开屏广告，超时时间4000ms
     */
    fun loadSplashAd(
        name: String,
        activity: Activity,
        userId: String,
        adUnitId: String,
        viewGroup: ViewGroup,
        callback: IAdSplashCallBack
    ) {
        if (!TTAdSdk.isInitSuccess()) {
            callback.onAdError(null)
            return
        }

        // Flags shared by SplashAdListener across its callbacks. viewGroup goes to the listener,
        // which is where the splash view is expected to be placed.
        val isLoaded = Ref.BooleanRef()
        val isShown = Ref.BooleanRef()
        val isClicked = Ref.BooleanRef()
        // The last argument, 4000, is the load timeout in milliseconds named in the method's doc
        // comment.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
            AdSlot.Builder()
                .setCodeId(adUnitId)
                .setImageAcceptedSize(ScreenInfoUtil.getScreenWidth(), ScreenInfoUtil.getScreenHeight())
                .setUserID(userId) //用户id
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .build()
                )
                .build(), SplashAdListener(
                viewGroup,
                isLoaded,
                name,
                adUnitId,
                callback,
                isShown,
                isClicked
            ), 4000
        )
    }



    /**
     * 加载幅面广告
     */
    fun loadBannerExpressAd(
        activity: Activity,
        userId: String,
        adUnitId: String,
        width: Int,
        viewGroup: ViewGroup
    ) {
        // Returns silently when the SDK has not started; this method takes no callback, so the
        // caller is never told.
        if (!TTAdSdk.isInitSuccess()) {
            return
        }

        val isClicked = Ref.BooleanRef()
        val isShown = Ref.BooleanRef()
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setExpressViewAcceptedSize(
                    width.toFloat(), 0f
                ) //期望模板广告view的size,单位dp
                .setUserID(userId) //用户id
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.1f)
                        .setAllowShowCloseBtn(true)
                        .build()
                )
                .build(), NativeExpressLoadListener(
                viewGroup,
                activity,
                isClicked,
                adUnitId,
                isShown
            )
        )
    }

    /**
     * 展示幅面广告
     */
    fun showExpressAd(
        ad: TTNativeExpressAd?,
        container: ViewGroup
    ) {
        // A null ad does nothing. Otherwise the view is added without clearing the container, and
        // the report goes out with an empty ad id and an empty from.
        if (ad != null) {
            container.addView(ad.expressAdView)
            // 数据埋点,加载成功
            reportBehavior(
                false,
                "弹窗",
                CODE_4,
                "3",
                "",
                ad.mediationManager.showEcpm.ecpm,
                ad.mediationManager.showEcpm.sdkName,
                ""
            )
        }
    }

    /**
     * 请求Banner广告
     * @param activity Activity
     * @param adUnitId String
     * @param callBack IAdBannerCallBack
     */
    fun loadBannerAd(
        activity: Activity,
        adUnitId: String,
        callBack: IAdBannerCallBack? = null
    ) {
        // Only the unstarted-SDK case reaches callBack here; load results go through
        // BannerAdListener.
        if (!TTAdSdk.isInitSuccess()) {
            callBack?.onAdError(null)
            return
        }
        // For a 1080 px wide screen, the image width is 1080 - 60 * 2 = 960. The express width
        // subtracts the padding only once, from SizeUtils.px2dp of the screen width.
        val padding = 60
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setImageAcceptedSize(
                    ScreenInfoUtil.getScreenWidth() - padding * 2, 0
                )
                .setExpressViewAcceptedSize(
                    SizeUtils.px2dp(ScreenInfoUtil.getScreenWidth().toFloat()) - padding * 1.toFloat(), 0f
                ) //期望模板广告view的size,单位dp
                .setUserID("123") //用户id
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setAllowShowCloseBtn(true)
                        .build()
                )
                .build(), BannerAdListener(callBack)
        )

    }

    /**
     * 展示Banner广告
     * @param name String 页面code
     * @param activity Activity
     * @param container ViewGroup
     */
    fun showNativeExpressAd(
        name: String,
        activity: Activity,
        container: ViewGroup
    ) {
        // getActiveBanner may return null; when it does, the activity is passed to
        // BannerManager.release instead of showing anything.
        val ecpm = BannerManager.getActiveBanner()
        if (ecpm != null) {
            val ttNativeExpressAd = ecpm.ad
            // A banner that is cached but not ready is skipped entirely: the container keeps its
            // old views and no report is sent.
            if (ttNativeExpressAd.mediationManager.isReady) {
                // Clearing first means the container holds only this one banner view after
                // addView.
                container.removeAllViews()
                val mediationManager = ttNativeExpressAd.mediationManager
                container.addView(ttNativeExpressAd.expressAdView)
                reportBehavior(
                    false, name, CODE_4, "3",
                    ecpm.id,
                    mediationManager.showEcpm.ecpm,
                    mediationManager.showEcpm.sdkName
                )
                //给Express注册事件监听
                ttNativeExpressAd.setExpressInteractionListener(
                    ExpressAdTracker(
                        name,
                        ecpm,
                        mediationManager,
                        activity
                    )
                )

                //在banner中显示dislike icon
                ttNativeExpressAd.setDislikeCallback(
                    activity,
                    DislikeViewCleaner(container)
                )
            }
        } else {
            BannerManager.release(activity)
        }
    }

    /**
     * 加载信息流广告
     */
    fun loadFeedAd(
        activity: Activity,
        adUnitId: String,
        callback: IAdFeedCallBack
    ) {
        // Returns silently when the SDK has not started, so callback is never invoked in that
        // case.
        if (!TTAdSdk.isInitSuccess()) {
            return
        }

        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(
            AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setImageAcceptedSize(
                    (ScreenInfoUtil.getScreenWidth() / 8F * 5).toInt(),
                    0
                )
                .setExpressViewAcceptedSize(
                    (SizeUtils.px2dp(ScreenInfoUtil.getScreenWidth().toFloat()) / 8 * 5).toFloat(),
                    0f
                ) //期望模板广告view的size,单位dp
                .setUserID("123") //用户id
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .build()
                )
                .build(), FeedAdLoadListener(callback)
        )

    }


    /**
     * 展示信息流广告
     */
    fun showFeedAd(
        name: String,
        activity: Activity,
        container: ViewGroup,
        feed: FeedEcpmCache?,
        deleteAd: (it: FeedEcpmCache) -> Unit
    ) {
        val ttFeedAd = feed?.ad
        // A null feed, or one with no ad, does nothing. A feed whose ad is not ready also leaves
        // the container untouched.
        if (ttFeedAd != null) {
            if (ttFeedAd.mediationManager.isReady) {
                container.removeAllViews()
                val isClicked = Ref.BooleanRef()
                ttFeedAd.render()
                // feed.show is passed as isAwardVerify, so only the first show of a cache entry is
                // reported. The assignment below then blocks reports from later shows of the same
                // entry.
                reportBehavior(
                    feed.show,
                    name,
                    CODE_4,
                    "4",
                    feed.id,
                    ttFeedAd.mediationManager.showEcpm.ecpm,
                    ttFeedAd.mediationManager.showEcpm.sdkName,
                    ""
                )
                feed.show = true
                // The render listener receives the same feed and a fresh isClicked flag, so a
                // click is tracked once for each show.
                ttFeedAd.setExpressRenderListener(
                    FeedRenderListener(
                        isClicked,
                        name,
                        feed,
                        ttFeedAd,
                        activity
                    )
                )

                val mediationManager = ttFeedAd.mediationManager
                // A dislike callback is attached only when the mediation manager reports that
                // dislike is available; deleteAd goes along so the entry can be dropped from the
                // caller's list.
                if (mediationManager != null && mediationManager.hasDislike()) {
                    ttFeedAd.setDislikeCallback(
                        activity,
                        DislikeItemCallback(
                            container,
                            deleteAd,
                            feed
                        )
                    )
                }

                //获取广告的View，先从原父布局中移除
                val expressView = ttFeedAd.adView
                // An Android view can have only one parent, and addView throws if the view is
                // still attached elsewhere. When the ad is shown again in a new container, the old
                // parent is cleared first. Note that removeAllViews removes every child of that
                // parent, not just this ad.
                if (expressView.parent != null) {
                    (expressView.parent as ViewGroup).removeAllViews()
                }
                container.addView(expressView)
            }
        }
    }

    /**
     * 上报广告行为，isAwardVerify为true时不上报；上报成功后回调返回的行为id
     */
    @JvmOverloads
    fun reportBehavior(
        isAwardVerify: Boolean,
        name: String,//页面编码
        trigger_type: String,//为4时 代表广告相关
        type: String,
        id: String,// 广告id
        ecpm: String?,//本条广告的ecpm
        adn: String?,

        from: String = "", callBack: (Int) -> Unit = {}
    ) {
        // The check happens before any coroutine starts, so nothing is sent. callBack is never
        // invoked on this path.
        if (isAwardVerify) return
        // Runs on AppScope, so it outlives the calling screen and the caller does not wait.
        // @JvmOverloads lets Java callers leave out from and callBack.
        AppScope.launch {
            // A null ecpm is sent as "0" and a null adn as an empty string. Only APIResult.Success
            // reaches callBack, with the id the server returned; every other result is dropped
            // without a retry.
            when (val result =
                AppRequests.reportBehavior(name,trigger_type, type,id, ecpm ?: "0", adn ?: "",from)) {
                is APIResult.Success -> {
                    callBack(result.data.id)
                }
                else -> {}
            }
        }
    }
}
