/*
 * Runs ad loads through AdManager and AdHelper in a bare Robolectric Activity and checks what
 * reaches the ad callbacks, the container and the backend. Both callback objects append to one
 * shared events list. setUp initialises AdManager before each test, and its completion callback
 * adds "started", so every expected event list begins with it. play advances the main looper in
 * 200 ms steps, with short real sleeps between them, until a deadline or until a condition holds.
 * clickNewAd tells a fresh ad from an earlier one by view identity before clicking it.
 */
package cn.briletia.gumpert.main

import ad.listener.AdManager
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.ad.reward.AdHelper
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack
import cn.briletia.gumpert.main.ad.callback.IAdSplashCallBack
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ads through AdManager and AdHelper, on the stand-in ad SDK, in a plain Activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsTest : BackendTest() {
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private val events = mutableListOf<String>()

    private val splash = object : IAdSplashCallBack() {
        override fun onAdLoaded(ad: CSJSplashAd) { events += "loaded" }
        override fun onAdError(error: CSJAdError?) { events += "error" }
        override fun onAdClose() { events += "close" }
    }
    /**
     * Records "shown" from onAdLoaded, so the full-screen test reads a load as the ad being shown.
     */
    private val inter = object : IAdInterCallBack() {
        override fun onAdLoaded(ad: TTFullScreenVideoAd) { events += "shown" }
        override fun onAdError(error: CSJAdError?) { events += "error" }
        override fun onAdClosed() { events += "closed" }
    }

    @Before
    fun setUp() {
        // Set before the Activity and AdManager.init, so that code reading BaseApplication.CONTEXT
        // during setup finds the application.
        BaseApplication.CONTEXT = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity).also { activity.setContentView(it) }
        AdManager.init(RuntimeEnvironment.getApplication()) { events += "started" }
    }

    /** Runs the main thread through about `seconds` of ad time, leaving the reports time to finish. */
    private fun play(seconds: Int, done: () -> Boolean = { false }) {
        // Each step is 200 ms of looper time, so play(10) makes 50 steps: 10 s of looper time and
        // at least 2.5 s of real sleep. done is checked before each step, so play can stop early.
        repeat(seconds * 5) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(200, MILLISECONDS)
        }
    }

    /**
     * Collects every view under the window's decor view that findViewsWithText matches for text.
     */
    private fun adViews(text: String) =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** Waits for the ad just asked for to show, then clicks it. */
    private fun clickNewAd(load: () -> Unit) {
        // Remembering the last "AD" view before loading lets the wait below spot the new ad by
        // reference, even when the number of matching views stays the same. It is null when no ad
        // is showing yet.
        val old = adViews("AD").lastOrNull()
        load()
        // Waits up to 10 s for a last "AD" view that is non-null and is not the one seen before
        // the load.
        play(10) { adViews("AD").lastOrNull().let { it != null && it !== old } }
        adViews("AD").last().performClick()
    }

    @Test
    fun splashShowsInTheContainerThenClosesOrFails() {
        // A slot id read from resources, so the load succeeds and adds one child to the container.
        AdManager.loadSplashAd("", activity, "", activity.getString(R.string.ad_Splash), container, splash)
        play(1)
        assertEquals(listOf("started", "loaded"), events)
        assertEquals(1, container.childCount)
        // Five more seconds let the splash run out, which adds "close" after "loaded".
        play(5)
        assertEquals(listOf("started", "loaded", "close"), events)
        // An empty slot id must fail the load. Only the last event is checked because the list
        // already holds the earlier run.
        AdManager.loadSplashAd("", activity, "", "", container, splash)
        play(1)
        assertEquals("error", events.last())
    }

    @Test
    fun fullScreenVideoIsShownThenClosed() {
        AdManager.loadFullScreenVideoWithUserId("", activity, activity.getString(R.string.ad_inter), inter)
        play(10)
        assertEquals(listOf("started", "shown", "closed"), events)
    }

    @Test
    fun bannerFillsTheContainerAndDislikeEmptiesIt() {
        AdManager.loadBannerExpressAd(activity, "", activity.getString(R.string.ad_Banner), 300, container)
        play(1)
        assertEquals(1, container.childCount)
        // single() also asserts that exactly one "×" view is on screen.
        adViews("×").single().performClick()
        assertEquals(0, container.childCount)
    }

    @Test
    fun rewardVideoHandsTheBehaviourIdToItsCallbackOnClose() {
        val ids = mutableListOf<String>()
        val loads = mutableListOf<Boolean>()
        AdHelper.loadRewardAd(activity, activity.getString(R.string.ad_reward), { loads += it }, { ids += it })
        // Waits up to 40 s but stops as soon as the load callback has reported.
        play(40) { loads.isNotEmpty() }
        // The id handed to the close callback must be the one the backend gave the last behaviour
        // with trigger_type "3".
        val reward = server.adBehaviors().last { it["trigger_type"].asString == "3" }
        assertEquals(listOf(reward["id"].asString), ids)
        assertEquals(listOf(true), loads)
    }

    @Test
    fun showsClicksAndRewardsReachTheBackendWithTheirCodes() {
        // Counting the existing behaviours first means only the ones this test causes are
        // compared.
        val before = server.adBehaviors().size
        clickNewAd { AdManager.loadSplashAd("开机屏", activity, "", activity.getString(R.string.ad_Splash), container, splash) }
        clickNewAd { AdManager.loadBannerExpressAd(activity, "", activity.getString(R.string.ad_Banner), 300, container) }
        clickNewAd { AdManager.loadFullScreenVideoWithUserId("首页", activity, activity.getString(R.string.ad_inter), inter) }
        clickNewAd { AdManager.loadRewardVideoWithUserId("商品详情", activity, "123", activity.getString(R.string.ad_reward)) }
        // Re-read on every call. The set drops duplicate trigger/type pairs, so repeated reports
        // count once.
        val codes = { server.adBehaviors().drop(before).map { it["trigger_type"].asString + "/" + it["type"].asString }.toSet() }
        // Stops once 12 distinct pairs have arrived, or after 20 s.
        play(20) { codes().size >= 12 }
        assertEquals(setOf("4/1", "1/1", "2/1", "1/3", "2/3", "4/2", "1/2", "2/2", "4/5", "1/5", "2/5", "3/5"), codes())
    }
}
