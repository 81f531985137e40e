package cn.briletia.gumpert.main

import ad.listener.AdManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.kit.common.router.Router
import app.goods.pay.GoodsPayDialog
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.ui.benefits.BenefitsActivity
import cn.briletia.gumpert.main.ui.goods.GoodsDetailActivity
import cn.briletia.gumpert.main.ui.goods.SubsidyDialog
import cn.briletia.gumpert.main.ui.newmain.NewMainFragment
import cn.briletia.gumpert.main.ui.newmain.adapter.NewMainPagerAdapter
import cn.briletia.gumpert.main.utils.LetSaveRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Goods detail, subsidy page and home tab on the backend replacement's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopScreensTest : BackendTest() {

    @Before
    fun setUp() {
        BaseApplication.CONTEXT = RuntimeEnvironment.getApplication()
        Router.configRouter(LetSaveRouter)
        AdManager.init(RuntimeEnvironment.getApplication()) {}
    }

    /** The intent the router starts for link. */
    private fun routed(link: String): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.open(host, link)
        return shadowOf(host).nextStartedActivity
    }

    private fun count(root: View, listId: Int) = root.findViewById<RecyclerView>(listId).adapter!!.itemCount

    private fun SmartRefreshLayout.idle() = state == RefreshState.None

    @Test
    fun goodsDetailShowsTheGoodsAWatchedAdGivesTheSubsidyAndBuyOpensThePayDialog() {
        val page = Robolectric.buildActivity(GoodsDetailActivity::class.java, routed("letsave://detail?id=101")).setup().get()
        val title = page.findViewById<TextView>(R.id.tv_title)
        waitFor("the goods") { title.text.contains("精选坚果礼盒") }

        page.findViewById<View>(R.id.btn_to_reward).performClick()
        waitFor("the subsidy dialog") { ShadowDialog.getLatestDialog() is SubsidyDialog }
        val subsidy = ShadowDialog.getLatestDialog()
        assertTrue(subsidy.findViewById<TextView>(R.id.tv_tips).text.startsWith("看广告再减"))

        subsidy.findViewById<View>(R.id.tv_buy_now).performClick()
        waitFor("the pay dialog") { ShadowDialog.getLatestDialog() is GoodsPayDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun subsidyPageRefreshesToPageOneAndLoadsMore() {
        val page = Robolectric.buildActivity(BenefitsActivity::class.java, routed("letsave://benefits")).setup().get()
        val smart = page.findViewById<SmartRefreshLayout>(R.id.smart)
        waitFor("the first page") { count(page.window.decorView, R.id.rv_home_showcase) == 10 && smart.idle() }
        assertEquals("登录查看您的专属补贴", page.findViewById<TextView>(R.id.tv_center_title).text.toString())

        smart.autoLoadMore()
        waitFor("the second page") { count(page.window.decorView, R.id.rv_home_showcase) == 12 && smart.idle() }
        smart.autoRefresh()
        waitFor("page one again") { count(page.window.decorView, R.id.rv_home_showcase) == 10 && smart.idle() }
    }

    @Test
    fun homeShowsTheConfigAndGoodsLoadsMoreAndRefreshesItsPages() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = NewMainFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val root = home.requireView()
        val pages = root.findViewById<ViewPager2>(R.id.showcase_view_pager).adapter as NewMainPagerAdapter
        waitFor("the home config") { pages.itemCount == 3 && pages.mData[0].view != null }
        assertEquals("搜索商品 领券更省钱", root.findViewById<TextView>(R.id.tv_search).text.toString())

        val firstPage = pages.mData[0]
        val first = firstPage.requireView()
        val more = first.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout)
        waitFor("the first goods") { count(first, R.id.rv_goods) == 10 && more.idle() }
        more.autoLoadMore()
        waitFor("the next goods") { count(first, R.id.rv_goods) == 12 && more.idle() }

        val refresh = root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.autoRefresh()
        waitFor("new pages") { pages.mData[0] !== firstPage && pages.mData[0].view?.let { count(it, R.id.rv_goods) } == 10 }
        waitFor("the refresh to end") { refresh.idle() }
    }
}
