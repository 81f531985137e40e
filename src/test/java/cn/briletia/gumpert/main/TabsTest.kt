/*
 * Checks the main page's tabs from the app's start: 我的 with its goods list, 抢购 with a countdown
 * tied to the page's life, 淘淘 with its services, 特权 both as a page and as a tab, and the
 * alternative home's banners. Time moves by idling the main looper's clock, and started() consumes
 * each started intent, so every assertion sees only the start its own tap caused. Banner taps go
 * through tapShownPage, which clicks the page that is on screen. The alternative-home test logs in
 * midway through AccountRepository and waits for the home to reload.
 */
package cn.briletia.gumpert.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountRepository
import app.core.kit.common.router.Router
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.benefits.BenefitsActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.newhome.NewHomeFragment
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabActivity
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabFragment
import cn.briletia.gumpert.main.ui.snapped.SnappedFragment
import cn.briletia.gumpert.main.ui.taotao.TaoTaoFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main page's tabs (mine, snapped, TaoTao, privileges, the alternative home) from the app's start. */
@RunWith(RobolectricTestRunner::class)
class TabsTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by millis and runs all work due in that time, so countdowns
     * and delays move on without real waiting.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun list(root: View, id: Int) = root.findViewById<RecyclerView>(id)
    /**
     * Returns 0 when the list has no adapter yet, so it can be polled before the data arrives.
     */
    private fun count(root: View, id: Int) = list(root, id).adapter?.itemCount ?: 0
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun idle(smart: SmartRefreshLayout) = smart.state == RefreshState.None
    /**
     * Takes the next started intent and returns its class name, or null when nothing started.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    /** Taps the page a banner shows, as a finger on the screen would. */
    private fun tapShownPage(banner: BannerViewPager<*>) {
        // Depth-first search for the first RecyclerView under v, which holds the banner's pages.
        fun pages(v: View): RecyclerView? =
            v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pages(g.getChildAt(it)) } }
        val pager = pages(banner)!!
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == 0 }.performClick()
        idle(100)
    }

    @Test
    fun mineShowsTheLoginEntryAndRecommendedGoodsThatLoadMoreAndRefresh() {
        val root = showTab(startMain().get(), "我的", MineFragment::class.java).requireView()
        val smart = root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The first page has 10 rows, and load more adds 2, giving 12.
        waitFor("the goods") { count(root, R.id.showcase_recycler_view) == 10 }
        assertEquals("登录/注册", text(root, R.id.btn_login))
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_expirationDate).visibility)

        smart.autoLoadMore()
        waitFor("the next goods") { count(root, R.id.showcase_recycler_view) == 12 && idle(smart) }
        // autoRefresh returns false when it cannot start now, so the condition retries until it
        // starts or the layout has already left the idle state.
        waitFor("the refresh to start") { smart.autoRefresh() || !idle(smart) }
        waitFor("page one again") { count(root, R.id.showcase_recycler_view) == 10 && idle(smart) }
    }

    @Test
    fun snappedShowsThePageWithARunningCountdownThatStopsWithThePage() {
        val main = startMain()
        val root = showTab(main.get(), "抢购", SnappedFragment::class.java).requireView()
        val goods = list(root, R.id.rv_snapped_goods)
        waitFor("the snapped goods") { goods.adapter!!.itemCount == 2 && goods.findViewHolderForAdapterPosition(0) != null }
        val row = goods.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("垃圾袋 加厚100只", text(row, R.id.tv_title))
        // One second of looper time must show 剩余00:29: with seconds, and another second must
        // change the text.
        idle(1000)
        val first = text(row, R.id.tv_time)
        assertTrue(first, first.startsWith("剩余00:29:"))
        idle(1000)
        assertTrue(text(row, R.id.tv_time) != first)

        main.pause().stop().destroy()
        // The countdown job kept in the row's tag is cancelled once the main page is destroyed.
        assertTrue((row.tag as Job).isCancelled)
    }

    @Test
    fun taoTaoShowsItsServicesAndAServicePageButtonClosesTheDialogAndOpensItsTarget() {
        val taoTao = showTab(startMain().get(), "淘淘", TaoTaoFragment::class.java)
        val root = taoTao.requireView()
        val services = list(root, R.id.rv_services)
        waitFor("the services") { services.findViewHolderForAdapterPosition(2) != null }
        assertEquals("淘淘达人", text(root, R.id.tv_title_left))
        assertEquals("专属客服", text(services.getChildAt(0), R.id.tv_title))

        services.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Fragments of the service pager are tagged f plus the item id, so f2 is the page for the
        // third service.
        waitFor("the service page") { taoTao.childFragmentManager.findFragmentByTag("f2")?.view != null }
        taoTao.childFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<View>(R.id.tv_status).performClick()
        idle(100)
        assertEquals(LoginActivity::class.java.name, started()) // 返券加倍 opens the wallet, which asks a signed-out user to log in
        // The button also closes the service dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun privilegesShowAndATapSendsASignedOutUserToLogin() {
        val main = startMain().get()
        Router.open(main, "letsave://privilege")
        val page = Robolectric.buildActivity(PrivilegeTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tab = showTab(main, "特权", PrivilegeTabFragment::class.java)
        // The same checks run on the stand-alone page and on the tab, which use the same view ids.
        for (root in listOf(page.window.decorView, tab.requireView())) {
            waitFor("the privileges") { count(root, R.id.group_recycler_view) == 3 && count(root, R.id.rv_privilege_tab_services) == 2 }
            assertEquals("吃喝", text(list(root, R.id.nav_recycler_view).getChildAt(0), R.id.tv_name))
            list(root, R.id.rv_privilege_tab_services).getChildAt(0).performClick()
            // started() consumes the login intent, so the second pass sees only its own tap.
            assertEquals(LoginActivity::class.java.name, started())
        }
    }

    @Test
    fun alternativeHomeBannersSendASignedOutUserToLoginACardlessUserToTheCardDialogAndElseOpenTheTarget() {
        val main: MainActivity = startMain().get()
        showTab(main, "精选", NewHomeFragment::class.java)
        // Picks the last resumed instance, because the manager can hold more than one
        // NewHomeFragment.
        fun home() = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().last { it.isResumed }
        fun banner(id: Int) = home().requireView().findViewById<BannerViewPager<*>>(id)
        waitFor("the banners") { banner(R.id.home_top_banner).data.size == 3 && banner(R.id.home_center_banner).data.size == 2 }
        waitFor("the first centre banner") { banner(R.id.home_center_banner).currentItem == 0 }
        // Stopping the loop and idling half a second leaves the banner at rest, so the tapped page
        // is the one shown.
        banner(R.id.home_center_banner).stopLoop()
        idle(500)
        tapShownPage(banner(R.id.home_center_banner)) // 签到领券 needs a login
        assertEquals(LoginActivity::class.java.name, started())

        val phone = "13800007001"
        fun reloads() = server.requestedPaths().count { it.endsWith("homeconf") }
        val before = reloads()
        // Logs in through the repository with the code the server last sent for the phone, without
        // the login page.
        runBlocking {
            AccountRepository.sendSmsCode(phone, 1, "", "")
            AccountRepository.loginByPhone(1, phone, server.lastSmsCode(phone))
        }
        waitFor("the reload on the login") { reloads() > before }
        // The top banner must be back with 3 items and resting on item 1, the page tapped next.
        waitFor("the banners again") { banner(R.id.home_top_banner).data.size == 3 && banner(R.id.home_top_banner).currentItem == 1 }
        banner(R.id.home_top_banner).stopLoop()
        idle(500)
        tapShownPage(banner(R.id.home_top_banner)) // 会员权益 needs a card
        // For a signed-in user without a card, the tap shows privilege_dialog in the home's child
        // fragments.
        assertTrue(home().childFragmentManager.findFragmentByTag("privilege_dialog") != null)

        waitFor("the first centre banner") { banner(R.id.home_center_banner).currentItem == 0 }
        banner(R.id.home_center_banner).stopLoop()
        idle(500)
        tapShownPage(banner(R.id.home_center_banner)) // 签到领券 opens for a signed-in user
        assertEquals(BenefitsActivity::class.java.name, started())
    }
}
