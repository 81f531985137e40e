/*
 * Walks the app's start: BootActivity asks for consent on a first start, follows the server's
 * lottery setting and hands over to SplashActivity. The splash shows an ad and opens MainActivity
 * or a redirect target, and MainActivity builds its tabs from the config and retries after a
 * failed load. setUp clears AppConfigManager's config by reflection so no test inherits another
 * test's config. Most tests store consent first so the boot page goes past the consent dialog.
 */
package cn.briletia.gumpert.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.setup.MainAppInitializer
import app.shared.core.main.config.AppConfigManager
import app.ui.splash.agreement.UserAgreementDialog
import app.core.kit.common.router.Router
import cn.briletia.gumpert.main.ui.boot.BootActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.splash.SplashActivity
import com.blankj.utilcode.util.SPUtils
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's start: the application, the boot page with its consent and lottery, the splash, the main tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // AppConfigManager is passed as the receiver because it is a Kotlin object holding the
        // field.
        AppConfigManager::class.java.getDeclaredField("config").apply { isAccessible = true }.set(AppConfigManager, null)
    }

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * Builds a condition for waitFor. Each evaluation takes the next started intent and compares
     * its class with cls, so every check consumes one intent.
     */
    private fun nextStarted(cls: Class<*>) = { shadowOf(app).nextStartedActivity?.component?.className == cls.name }

    @Test
    fun firstStartAsksForConsentOnce() {
        assertTrue(app is LetSaveApplication)
        launch(BootActivity::class.java)
        val consent = ShadowDialog.getLatestDialog() as UserAgreementDialog
        consent.findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MainAppInitializer.isAgreed(app))
        waitFor("the splash", nextStarted(SplashActivity::class.java))

        // Forgets the consent dialog, so the next check sees only dialogs from the second launch.
        ShadowDialog.reset()
        launch(BootActivity::class.java)
        // Consent is stored now, so the second boot shows no consent dialog.
        assertTrue(ShadowDialog.getLatestDialog() !is UserAgreementDialog)
    }

    @Test
    fun bootLotteryFollowsTheServer() {
        MainAppInitializer.setAgreed(app)
        // Removed before each launch so every boot starts without a stored SHOW_DRAW value.
        SPUtils.getInstance().remove("SHOW_DRAW")
        // (true, false) is expected to give the lottery animation, (false, true) the login dialog,
        // and (false, false) the splash directly.
        server.setDraw(true, false)
        val drawing = launch(BootActivity::class.java)
        waitFor("the boot animation") { drawing.findViewById<LottieAnimationView>(R.id.lottie_width).isAnimating || drawing.findViewById<View>(R.id.lottery_left).visibility == View.VISIBLE }

        SPUtils.getInstance().remove("SHOW_DRAW")
        server.setDraw(false, true)
        val login = launch(BootActivity::class.java)
        waitFor("the login dialog") { login.getDialog().isAdded }

        server.setDraw(false, false)
        launch(BootActivity::class.java)
        val started = mutableListOf<String>()
        // Collects every started intent until one arrives, so a second start in the same pass
        // would show up in the list.
        waitFor("the splash") { shadowOf(app).nextStartedActivity?.let { started += it.component!!.className }; started.isNotEmpty() }
        assertEquals(listOf(SplashActivity::class.java.name), started) // and not the main page as well: the splash opens it
    }

    @Test
    fun splashShowsItsAdThenOpensMainOrTheRedirect() {
        MainAppInitializer.setAgreed(app)
        val splash = launch(SplashActivity::class.java)
        waitFor("the splash ad") { (splash.findViewById<android.view.ViewGroup>(R.id.fl_ad)).childCount > 0 }
        waitFor("the main page", nextStarted(MainActivity::class.java))

        launch(SplashActivity::class.java, Intent().putExtra(SplashActivity.REDIRECT_URL_KEY, "letsave://benefits"))
        waitFor("the redirect", nextStarted(cn.briletia.gumpert.main.ui.benefits.BenefitsActivity::class.java))
    }

    @Test
    fun mainTabsComeFromTheConfigAndRetryAfterAFailure() {
        MainAppInitializer.setAgreed(app)
        // With the server stopped, the config load fails and the error view appears.
        server.stop()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val error = main.findViewById<View>(R.id.error_container)
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        waitFor("the error view") { error.visibility == View.VISIBLE }
        Router.open(main, "letsave://snapped") // a tab asked for while there are no tabs
        // Feeds the router's intent back through newIntent, as the running page would receive it.
        controller.newIntent(shadowOf(app).nextStartedActivity)

        server = BackendServer.start(18931)
        main.findViewById<View>(R.id.tv_retry).performClick()
        // The retry against the new server yields 6 tabs from the config and hides the error view.
        waitFor("the tabs") { tabs.tabCount == 6 && error.visibility == View.GONE }
        tabs.getTabAt(5)!!.select()
        assertEquals(5, pager.currentItem)

        Router.open(main, "letsave://snapped")
        controller.newIntent(shadowOf(app).nextStartedActivity)
        // snapped selects position 1 once the tabs exist.
        assertEquals(1, pager.currentItem)

        main.onBackPressed()
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
