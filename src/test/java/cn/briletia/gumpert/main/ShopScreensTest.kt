/*
 * Builds the home tab, the goods detail page and the subsidy page from a started main page and
 * checks them against the test server's data. Pages are built from the intent the router started
 * (see routed), so they receive the same extras as in the app. Lists are judged by adapter item
 * counts: 10 rows for the first page and 12 after a load more. The refresh layout must be idle
 * before each next step. The city test changes CityLocator and clears it again at the end.
 */
package cn.briletia.gumpert.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.city.CityLocator
import app.core.kit.common.router.Router
import app.goods.pay.GoodsPayDialog
import app.web.bridge.WebJsBridge
import cn.briletia.gumpert.main.ui.benefits.BenefitsActivity
import cn.briletia.gumpert.main.ui.goods.GoodsDetailActivity
import cn.briletia.gumpert.main.ui.goods.SubsidyDialog
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.newmain.NewMainFragment
import cn.briletia.gumpert.main.ui.newmain.adapter.NewMainPagerAdapter
import cn.briletia.gumpert.main.ui.web.WebViewActivity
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
import org.robolectric.shadows.ShadowDialog

/** Home tab, goods detail and subsidy page from the app's main page, on the backend replacement's data. */
@RunWith(RobolectricTestRunner::class)
class ShopScreensTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = startMain().get()
    }

    /** The intent the app starts for link, handed to its router from the main page. */
    private fun routed(link: String): Intent {
        // Idles the main looper so the router's posted work runs, then takes the started intent,
        // which is handed out once.
        Router.open(main, link)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Reads the item count of the list with listId under root. It throws if the list has no
     * adapter yet.
     */
    private fun count(root: View, listId: Int) = root.findViewById<RecyclerView>(listId).adapter!!.itemCount

    /**
     * True once the layout has no refresh or load more running.
     */
    private fun SmartRefreshLayout.idle() = state == RefreshState.None

    @Test
    fun goodsDetailShowsTheGoodsAWatchedAdGivesTheSubsidyAndPayOpensTheCashier() {
        val page = Robolectric.buildActivity(GoodsDetailActivity::class.java, routed("letsave://detail?id=101")).setup().get()
        val title = page.findViewById<TextView>(R.id.tv_title)
        // Both the goods title and at least one recommended row must be present.
        waitFor("the goods and the recommended goods") { title.text.contains("精选坚果礼盒") && count(page.window.decorView, R.id.rv_recommend_goods) > 0 }
        page.findViewById<View>(R.id.tv_goods_recommend).performClick()
        assertTrue(page.findViewById<View>(R.id.tv_goods_recommend_indicator).isEnabled) // the tab marks the list it scrolls to

        // The reward button leads to SubsidyDialog, whose tip must start with 看广告再减.
        page.findViewById<View>(R.id.btn_to_reward).performClick()
        waitFor("the subsidy dialog") { ShadowDialog.getLatestDialog() is SubsidyDialog }
        val subsidy = ShadowDialog.getLatestDialog()
        assertTrue(subsidy.findViewById<TextView>(R.id.tv_tips).text.startsWith("看广告再减"))

        // Buying from the subsidy opens GoodsPayDialog, and paying there starts the cashier web
        // page with apppay?payment_way= in its url.
        subsidy.findViewById<View>(R.id.tv_buy_now).performClick()
        waitFor("the pay dialog") { ShadowDialog.getLatestDialog() is GoodsPayDialog }
        val pay = ShadowDialog.getLatestDialog()
        pay.findViewById<View>(R.id.btn_pay).performClick()
        val cashier = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, cashier.component!!.className)
        assertTrue(cashier.getStringExtra(WebViewActivity.EXTRA_URL)!!.contains("apppay?payment_way="))
    }

    @Test
    fun subsidyPageRefreshesToPageOneAndLoadsMore() {
        val page = Robolectric.buildActivity(BenefitsActivity::class.java, routed("letsave://benefits")).setup().get()
        val smart = page.findViewById<SmartRefreshLayout>(R.id.smart)
        // Waiting for idle as well as 10 rows keeps the load more from starting while the first
        // load is still running.
        waitFor("the first page") { count(page.window.decorView, R.id.rv_home_showcase) == 10 && smart.idle() }
        assertEquals("登录查看您的专属补贴", page.findViewById<TextView>(R.id.tv_center_title).text.toString())

        smart.autoLoadMore()
        // The second page adds 2 rows, so 10 + 2 = 12. The refresh afterwards returns to the 10
        // rows of page one.
        waitFor("the second page") { count(page.window.decorView, R.id.rv_home_showcase) == 12 && smart.idle() }
        smart.autoRefresh()
        waitFor("page one again") { count(page.window.decorView, R.id.rv_home_showcase) == 10 && smart.idle() }
    }

    @Test
    fun homeShowsTheConfigAndGoodsLoadsMoreRefreshesItsPagesAndAGoodsOpensItsDetail() {
        val home = showTab(main, "首页", NewMainFragment::class.java)
        val root = home.requireView()
        val pages = root.findViewById<ViewPager2>(R.id.showcase_view_pager).adapter as NewMainPagerAdapter
        // Ready when the config gave 3 pages and the first page's fragment has a view.
        waitFor("the home config") { pages.itemCount == 3 && pages.mData[0].view != null }
        assertEquals("搜索商品 领券更省钱", root.findViewById<TextView>(R.id.tv_search).text.toString())

        // Kept to compare identity after the refresh, which replaces the page fragments.
        val firstPage = pages.mData[0]
        val first = firstPage.requireView()
        val more = first.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout)
        waitFor("the first goods") { count(first, R.id.rv_goods) == 10 && more.idle() }
        more.autoLoadMore()
        waitFor("the next goods") { count(first, R.id.rv_goods) == 12 && more.idle() }
        val goods = first.findViewById<RecyclerView>(R.id.rv_goods)
        // Rows are laid out after the count changes, so the holder can lag behind the data.
        waitFor("a goods row") { goods.findViewHolderForAdapterPosition(0) != null }
        goods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GoodsDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val refresh = root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.autoRefresh()
        // A different fragment at index 0 that shows 10 goods means the pages were rebuilt and
        // loaded again.
        waitFor("new pages") { pages.mData[0] !== firstPage && pages.mData[0].view?.let { count(it, R.id.rv_goods) } == 10 }
        waitFor("the refresh to end") { refresh.idle() }
    }

    @Test
    fun aPageAskingForTheLocationLetsTheUserPickACityAndTheHomeReloadsForIt() {
        val page = Robolectric.buildActivity(WebViewActivity::class.java, routed("letsave://web?url=${server.baseUrl()}h5/city")).setup().get()
        val webView = page.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as WebView
        // The bridge is the object registered under JS_NAME, so calling it matches a script call
        // from the page.
        val bridge = shadowOf(webView).getJavascriptInterface(WebViewActivity.JS_NAME) as WebJsBridge
        bridge.getLocation()
        waitFor("the location dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE) // as the user allows them
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the city picker") { (ShadowDialog.getLatestDialog() as AlertDialog).listView != null }
        val cities = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // homeconf requests made before the pick, so a rise shows the home reloaded for the city.
        val homes = server.requestedPaths().count { it.endsWith("homeconf") }
        // Clicks the position whose adapter item is 上海.
        cities.performItemClick(null, (0 until cities.adapter.count).first { cities.adapter.getItem(it) == "上海" }, 0)
        waitFor("the home reloaded") { server.requestedPaths().count { it.endsWith("homeconf") } > homes }
        // The reload sends the picked city in X-Briletia-City-Id, which is expected to be 2 for
        // 上海.
        assertEquals("2", server.lastHeaders()["X-Briletia-City-Id"])
        // Clears the chosen city so later tests start without one.
        CityLocator.setCurrentCity(null)
    }
}
