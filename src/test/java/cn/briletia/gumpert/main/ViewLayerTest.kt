/*
 * Tests that fetch data through the app's repositories, bind it into adapters and dialogs on a
 * themed AppCompatActivity, and check the texts shown and the URLs routed on taps. setUp runs
 * before each test and builds a new activity and a recording Router, so `routed` holds only that
 * test's navigations, in order. Main-thread work runs only when `idle` advances Robolectric's
 * paused main looper, so views are read only after an `idle` that follows each show or bind.
 */
package cn.briletia.gumpert.main

import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AppRequests
import app.account.api.GoodsRepository
import app.account.api.HomePageRepository
import app.codes.AgreementConfig
import app.core.kit.common.router.Router
import app.goods.pay.GoodsPayDialog
import app.goods.pay.GoodsShopItem
import app.ui.splash.agreement.UserAgreementDialog
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.common.router.BaseRouter
import cn.briletia.gumpert.common.router.RouterFlags
import cn.briletia.gumpert.main.model.beans.Discount
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.goods.SubsidyDialog
import cn.briletia.gumpert.main.ui.goods.adapter.RecommendGoodsAdapter
import cn.briletia.gumpert.main.ui.newhome.adapter.NewHomeShowCaseAdapter
import cn.briletia.gumpert.main.ui.newmain.adapter.SecJiAdapter
import cn.briletia.gumpert.main.widget.TimeCountTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The view layer on data from the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewLayerTest : BackendTest() {
    /**
     * URLs handed to the Router, in call order. Both route overloads append here and ignore the
     * flag, so tests compare this whole list against the exact navigations they expect.
     */
    private val routed = mutableListOf<String>()
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        BaseApplication.CONTEXT = RuntimeEnvironment.getApplication()
        // Records each URL instead of opening a screen, so a tap's target can be asserted without
        // leaving the test activity.
        Router.configRouter(object : BaseRouter() {
            override fun route(context: Context, url: String) = routed.add(url)
            override fun route(context: Context, url: String, flag: RouterFlags) = routed.add(url)
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before `setup()` runs onCreate, so views inflated later in dialogs and
        // list rows use it.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    /**
     * Unwraps a successful API answer. A null or failed result makes the cast throw, which fails
     * the test at the fetch rather than later at a view.
     */
    private fun <T> data(result: APIResult<T>?): T = (result as APIResult.Success).data

    /**
     * Advances Robolectric's clock by `millis` and runs the main-looper tasks that fall due. With
     * 0 it runs only what is already due, such as pending layout passes.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Puts a new RecyclerView in as the whole content view, so `getChildAt` on the returned list
     * refers only to this adapter's rows.
     */
    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        idle()
        return list
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun goodsListsShowTheServersGoodsAndATapOpensItsTarget() {
        val goods: List<RecommendGood> = runBlocking { data(HomePageRepository.getHomeRecommends("", "", 1, 2)).goods }
        goods.forEach { it.pic_url += "?v=" + System.nanoTime() } // not in Glide's cache from an earlier test

        val recommend = RecommendGoodsAdapter()
        val rows = show(recommend)
        // Setting data only queues a layout, so the rows exist only after the `idle` below.
        recommend.setNewInstance(goods.map { GoodsShopItem(it) }.toMutableList())
        idle()
        val row = rows.getChildAt(0)
        assertEquals(goods[0].title, text(row, R.id.tv_title))
        assertEquals(goods[0].price_str, text(row, R.id.tv_recommend_price))
        // Each row holds its own tip list (rv_tip). This checks that the first chip of the first
        // row shows the good's first label.
        assertEquals(goods[0].label[0], text(row.findViewById<RecyclerView>(R.id.rv_tip).getChildAt(0), R.id.tv_tip))

        val showcase = NewHomeShowCaseAdapter()
        val cards = show(showcase)
        showcase.appendData(goods)
        idle()
        val price = cards.getChildAt(0).findViewById<TextView>(R.id.tv_new_price).text
        assertEquals(goods[0].price_str, price.toString())

        val secJi = SecJiAdapter()
        val tiles = show(secJi)
        secJi.setNewInstance(goods.toMutableList())
        idle()
        // The tap on the second tile needs at least two goods in the answer, and it must route
        // exactly `goods[1].target`.
        tiles.getChildAt(1).performClick()
        assertEquals(listOf(goods[1].target), routed)

        // the pictures come from the replacement server
        val picture = "GET " + goods[0].pic_url.substringAfter(BASE).substringBefore('?')
        // Image loading happens off the main thread. This polls up to 50 times, 100 ms apart
        // (about 5 s), idling each time so queued callbacks can run.
        for (i in 0 until 50) if (picture !in server.requestedPaths()) { Thread.sleep(100); idle() }
        assertTrue(picture in server.requestedPaths())
    }

    @Test
    fun payDialogBindsTheChosenSpecAndPaysTheWayChosen() {
        val pay = runBlocking { data(GoodsRepository.getPayInfo("101")) }
        val dialog = GoodsPayDialog(activity, pay)
        dialog.show()
        idle()
        // The outer rv_spec holds one row per spec group, and each row has an inner list with the
        // same id. This takes the unit buttons of the first group.
        val units = dialog.findViewById<RecyclerView>(R.id.rv_spec).getChildAt(0).findViewById<RecyclerView>(R.id.rv_spec)
        assertEquals(pay.spec!![0].unit, (0 until units.childCount).map { (units.getChildAt(it) as TextView).text.toString() })
        assertEquals(pay.items!![0].spec, text(dialog.window!!.decorView, R.id.tv_desc))

        // Choosing the second unit must switch the description to the second pay item's spec.
        units.getChildAt(1).performClick()
        assertEquals(pay.items!![1].spec, text(dialog.window!!.decorView, R.id.tv_desc))
        dialog.findViewById<RadioButton>(R.id.rab_wx_pay).performClick()
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        // The whole payment URL is compared, so the way chosen, the item id of the second unit,
        // the address id and the source all have to match.
        assertEquals(listOf("${BASE}web/mix/apppay?payment_way=wxpay&goods_item_id=${pay.items!![1].id}&address_id=0&source=app_selfsupport"), routed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun subsidyDialogShowsTheDiscountAndCallsItsListener() {
        val discount: Discount = runBlocking {
            // The server's discount handler rejects an ad id that no ad-behavior report has handed
            // out (2002), so a behavior is reported first and its id is passed on.
            val behavior = data(AppRequests.reportBehavior("商品详情", "3", "5", "ad-1", "10", "csj", ""))
            data(GoodsRepository.getDiscount("101", behavior.id.toString()))
        }
        val calls = mutableListOf<String>()
        val dialog = SubsidyDialog(activity, discount).setSubsidyListener(object : SubsidyDialog.SubsidyListener {
            override fun onPlayReward() { calls += "play" }
            override fun onBuyNow() { calls += "buy" }
        })
        dialog.show()
        idle()
        val root = dialog.window!!.decorView
        assertEquals("${discount.price}元", text(root, R.id.tv_price))
        assertEquals(discount.reduce_amount_str, text(root, R.id.tv_tips))
        assertTrue(text(root, R.id.tv_content).contains(discount.discount_amount))
        // Playing the reward dismisses the dialog. It is shown again so that the buy tap lands on
        // a showing dialog, and the listener calls must come in the order play, buy.
        root.findViewById<View>(R.id.iv_play_reward).performClick()
        assertFalse(dialog.isShowing)
        dialog.show()
        root.findViewById<View>(R.id.tv_buy_now).performClick()
        assertEquals(listOf("play", "buy"), calls)
    }

    @Test
    fun smsCountdownCountsDownAndResets() {
        val button = TimeCountTextView(activity)
        val idleText = button.text.toString()
        button.startCount()
        // After 1.5 s of virtual time, one full second of the countdown has passed, so the button
        // must be disabled and show the count for 59.
        idle(1500)
        assertFalse(button.isEnabled)
        assertEquals(activity.getString(R.string.sms_code_count, 59), button.text.toString())
        button.reset()
        assertTrue(button.isEnabled)
        assertEquals(idleText, button.text.toString())
        button.startCount()
        // A minute of virtual time must be enough for the countdown to run out and restore the
        // button by itself, the same as `reset` does.
        idle(60_000)
        assertTrue(button.isEnabled)
        assertEquals(idleText, button.text.toString())
    }

    @Test
    fun agreementDialogOpensTheAgreementAndAgreeOrCancelEndsIt() {
        val dialog = UserAgreementDialog(activity)
        dialog.show()
        idle()
        val content = dialog.findViewById<TextView>(R.id.tv_static_content).text as Spanned
        val start = content.indexOf("《用户服务协议》")
        // `single()` fails if no ClickableSpan, or more than one, covers the first character of
        // the agreement title.
        content.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(dialog.window!!.decorView)
        assertEquals(listOf(AgreementConfig.getAgreementUrl()), routed)

        // Turns any System.exit into a SecurityException carrying its status. `checkPermission`
        // allows everything, so installing the manager and removing it in `finally` are not
        // blocked.
        val exit = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        System.setSecurityManager(exit)
        // Cancel is expected to exit with status 0. A normal return yields "no exit", which makes
        // the assertion fail.
        val exited = try {
            dialog.findViewById<View>(R.id.tv_cancel).performClick(); "no exit"
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals("exit 0", exited)

        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertFalse(dialog.isShowing)
    }

    companion object {
        /**
         * Must equal the base URL the test server answers on, since picture paths and the expected
         * pay URL are built from it.
         */
        const val BASE = "http://127.0.0.1:18931/"
    }
}
