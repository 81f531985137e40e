/*
 * Hosts the app's main tab pager, built from the tab list AppConfigManager returns, with an error
 * view and a retry button shown when that list is empty. The tabs are rebuilt on each
 * AppConfigReadyEvent, and a UserInfoChangedEvent asks for fresh config. An AppForegroundEvent
 * longer than FOREGROUND_TIMEOUT_MS reopens SplashActivity as a hot boot. A coroutine on AppScope
 * offers an interstitial every 30 seconds. The companion lets other classes read adJob and
 * tabTitles and set adShowing.
 */
package cn.briletia.gumpert.main.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.core.kit.common.router.Router
import app.core.AppScope
import app.config.OaidRetryHelper
import ad.listener.AdManager
import app.shared.core.main.config.AppConfigManager
import app.ui.goods.GoodsDialog
import app.main.listeners.MainAdCallback
import app.shared.core.main.page.listener.MainTabBinder
import app.main.listeners.MainTabListener
import cn.briletia.gumpert.common.event.AppForegroundEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.AppConfigReadyEvent
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.main.adapter.MainPageTabAdapter
import cn.briletia.gumpert.main.ui.splash.SplashActivity
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseAppActivity() {
    /**
     * True for 2 seconds after a first back press; a second press inside that window finishes the
     * activity.
     */
    private var exitPending: Boolean = false
    private lateinit var pageAdapter: MainPageTabAdapter
    /**
     * Set in onResume but cleared only in onStop, so the ad loop still sees a paused but visible
     * activity as resumed.
     */
    private var resumed: Boolean = false
    /**
     * Written only through the companion's setAdShowing; while true, the loop skips its turn.
     */
    private var adShowing = false
    /**
     * First assigned by startAdRefresh in initView and replaced on every interstitial, so
     * onDestroy cancels whichever loop is current.
     */
    private lateinit var adJob:Job

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Called from bindData and again on every AppConfigReadyEvent. Each non-empty call builds a
     * fresh adapter and appends the first tab's title, so bindData plus two events gives tabTitles
     * three entries.
     */
    private fun setupTabs() {
        val tabList = AppConfigManager.getTabList()
        if (tabList.isNotEmpty()) {
            //错误页隐藏
            pageAdapter = MainPageTabAdapter(supportFragmentManager, lifecycle)
            view_pager.adapter = pageAdapter
            error_container.visibility = View.GONE
            pageAdapter.updateTabs(tabList)
            MainTabBinder.bindTabs(tabList,
                view_pager,
                tab_layout
            )
            // Only the first tab's title is added here; other titles never reach tabTitles in this
            // class.
            tabTitles.add(tabList[0].title)
        } else {
            showErrorView()
        }
    }

    /**
     * DEFAULT starts the loop at once, so the first interstitial comes 30 s after initView. LAZY
     * only builds the job and leaves it idle until someone starts it.
     */
    private fun startAdRefresh(start: CoroutineStart = CoroutineStart.DEFAULT) {
        // Every 30 seconds, show an interstitial ad while the page is visible and no ad is showing
        adJob = AppScope.launch (Dispatchers.IO, start) {
            delay(30_000L)
            while (true) {
                // Both flags are read from the IO thread, while they are written on the main
                // thread.
                if (!adShowing && resumed) {
                    withContext(Dispatchers.Main) {
                        showInterstitialAd()
                    }
                }
                delay(30_000L)
            }
        }
    }

    private fun showErrorView() {
        error_container.visibility = View.VISIBLE
    }

    override fun needGray(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "主页"
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    private fun showInterstitialAd() {
        // Cancelling adJob stops the refresh loop itself, taking effect at its next delay, so each
        // loop shows at most one interstitial. The next loop waits for MainAdCallback to start it.
        adJob.cancel()
        startAdRefresh(CoroutineStart.LAZY)
        val adId = getString(R.string.ad_inter)
        AdManager.loadFullScreenVideoWithUserId("", this, adId, MainAdCallback(this))
    }

    override fun bindData() {
        setupTabs()
        LiveEventBus.get(AppConfigReadyEvent::class.java).observe(this) {
            setupTabs()
        }

        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            AppConfigManager.refreshConfig()
        }
        LiveEventBus.get(AppForegroundEvent::class.java).observe(this) {
            // totalTime is compared with 5000, so a value of 6000 reopens the splash screen and
            // 5000 does not.
            if (it.totalTime > FOREGROUND_TIMEOUT_MS) {
                val intent = Intent(this, SplashActivity::class.java)
                intent.putExtra(SplashActivity.HOT_BOOT_KEY, true)
                // CLEAR_TOP removes the activities above an existing SplashActivity in the task
                // instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun setListener() {
        super.setListener()
        tab_layout.addOnTabSelectedListener(MainTabListener(this))
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    companion object {
        const val JUMP_TO_TAB_EXTRA = "EXTRA_JUMP_TO_TAB"
        const val RELOAD_URL_EXTRA = "EXTRA_RELOAD_URL"
        const val NEED_RELOAD_EXTRA = "EXTRA_NEED_RELOAD"
        const val FOREGROUND_TIMEOUT_MS = 5000

        @JvmStatic
        fun getAdJob(activity: MainActivity) = activity.adJob

        @JvmStatic
        fun setAdShowing(activity: MainActivity, showing: Boolean) {
            activity.adShowing = showing
        }

        @JvmStatic
        fun getTabTitles(activity: MainActivity) = activity.tabTitles
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // Swiping is off, so pages change only through tab_layout or onNewIntent. A limit of 5
        // keeps up to five pages on each side built.
        view_pager.isUserInputEnabled = false
        view_pager.offscreenPageLimit = 5
        // The reload URL is read only here, so it works for the launching intent but not for one
        // delivered later to onNewIntent.
        val reloadUrl = intent.getStringExtra(RELOAD_URL_EXTRA)
        if (reloadUrl != null && reloadUrl.isNotEmpty()) {
            Router.open(this@MainActivity, reloadUrl)
        }
        // Retry only refreshes config; the tabs come back through the AppConfigReadyEvent observer
        // in bindData.
        tv_retry.setOnClickListener {
            AppConfigManager.refreshConfig()
        }
        startAdRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        adJob.cancel()
    }

    override fun onBackPressed() {
        hideSoftInput()
        if (exitPending) {
            finish()
        } else {
            // A second press within 2 seconds exits
            exitPending = true
            // Each first press starts its own reset coroutine, which nothing cancels, even after
            // finish.
            AppScope.launch {
                delay(2_000)
                exitPending = false
            }
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OaidRetryHelper.init(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra or a value of another type is ignored, as is a tab the adapter reports
        // as -1, or any tab while no tabs are built.
        intent?.extras?.getSerializable(JUMP_TO_TAB_EXTRA).let {
            if (it is MainPageTabType && ::pageAdapter.isInitialized) {
                val index = pageAdapter.getTabPosition(it)
                if (index >= 0) {
                    // false jumps straight to the page with no scroll animation.
                    view_pager.setCurrentItem(index, false)
                }
            }
        }
    }

    /**
     * Created on first access only, bound to this activity.
     */
    private val goodsDialog: GoodsDialog by lazy {
        GoodsDialog(this)
    }

    private val tabTitles = ArrayList<String>()
}
