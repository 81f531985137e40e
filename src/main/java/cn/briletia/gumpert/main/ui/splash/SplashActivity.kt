/*
 * Runs the launch splash: it reads the redirect and hot-boot extras, then either starts the splash
 * ad at once or first shows the user agreement dialog and starts it once the dialog is dismissed.
 * The ad path initialises AdManager, and its callback shows the ad container and loads a splash ad
 * with a SplashAdListener that holds this activity. Leaving the splash goes through
 * routeAfterSplash, which uses the fields set in bindData.
 */
package cn.briletia.gumpert.main.ui.splash

import ad.listener.AdManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.ad.reward.ImmersionHelper
import app.setup.MainAppInitializer
import app.ui.splash.SplashAdListener
import app.ui.splash.agreement.UserAgreementDialog
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import com.gyf.immersionbar.ImmersionBar
import app.core.kit.common.router.Router
import app.base.util.view.ViewVisibility
import kotlinx.coroutines.launch

class SplashActivity : BaseAppActivity() {
    companion object {
        const val REDIRECT_URL_KEY = "EXTRA_REDIRECT_URL"
        const val HOT_BOOT_KEY = "EXTRA_IS_HOT_BOOT"

        /**
         * A static entry for callers that hold the activity, since routeAfterSplash is private.
         */
        @JvmStatic
        fun startNextPage(activity: SplashActivity) {
            activity.routeAfterSplash()
        }
    }

    private var redirectUrl: String = ""
    private var isHotBoot = false
    private var hasRedirectUrl = false

    override fun getPageName(): String = "开机屏"
    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun getTargetClass(): Class<*>? = null
    override fun needGray(): Boolean = true

    private fun startMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, if MainActivity is already in the task, the activities
        // above it are cleared and it receives this intent instead of being recreated.
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        mainIntent.putExtra(HOT_BOOT_KEY, isHotBoot)
        startActivity(mainIntent)
        finish()
    }

    private fun routeAfterSplash() {
        // An empty redirect, including one from a missing extra, goes to MainActivity; otherwise
        // the URL is handed to Router.
        if (StringUtils.isEmpty(redirectUrl)) {
            startMainActivity()
        } else {
            Router.route(this, redirectUrl)
        }
        finish()
    }

    private fun runSplashJob() {
        AdManager.init(BaseApplication.getInstance()) {
            // lifecycleScope runs this launch on the main thread and cancels it once the activity
            // is destroyed.
            lifecycleScope.launch {
                showSplashAd()
            }
        }

    }

    private fun showSplashAd() {
        ViewVisibility.show(findViewById(R.id.fl_ad))

        AdManager.loadSplashAd(
            "",
            this,
            "",
            getString(R.string.ad_Splash),
            findViewById(R.id.fl_ad),
            SplashAdListener(this)
        )

    }

    private fun showPrivacyDialog() {
        UserAgreementDialog(this).apply {
            setOnDismissListener {
                // Agreement is recorded before the splash job starts, then the same path runs as
                // in the branch where permission is already given.
                MainAppInitializer.markAgreed(this@SplashActivity)
                this@SplashActivity.runSplashJob()
            }
            show()
        }
    }

    override fun bindData() {
        redirectUrl = intent.getStringExtra(REDIRECT_URL_KEY) ?: ""
        isHotBoot = intent.getBooleanExtra(HOT_BOOT_KEY, false)
        hasRedirectUrl = !StringUtils.isEmpty(redirectUrl)
    }

    override fun initImmersionBar() {
        ImmersionHelper.applyTo(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initView() {
        if (MainAppInitializer.hasPermission(this)) {
            runSplashJob()
        } else {
            showPrivacyDialog()
        }
    }

}
