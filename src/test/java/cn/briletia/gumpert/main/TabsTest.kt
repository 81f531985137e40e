package cn.briletia.gumpert.main

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountRepository
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabActivity
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabFragment
import cn.briletia.gumpert.main.ui.snapped.SnappedFragment
import cn.briletia.gumpert.main.ui.taotao.TaoTaoFragment
import cn.briletia.gumpert.main.utils.LetSaveRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import dialog.event.UserSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The tab pages (mine, snapped, TaoTao, privileges) on the backend replacement's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabsTest : BackendTest() {

    @Before
    fun setUp() {
        BaseApplication.CONTEXT = RuntimeEnvironment.getApplication()
        Router.configRouter(LetSaveRouter)
        // The ad SDK stand-in, started by an earlier test's app start, is not started under this plain application.
        TTAdSdk::class.java.getDeclaredField("initSuccess").apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun host(fragment: Fragment): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    private fun list(root: View, id: Int) = root.findViewById<RecyclerView>(id)
    private fun count(root: View, id: Int) = list(root, id).adapter?.itemCount ?: 0
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun idle(smart: SmartRefreshLayout) = smart.state == RefreshState.None

    @Test
    fun mineShowsTheLoginEntryThenTheSignedInUserAndRecommendedGoods() {
        val mine = MineFragment()
        host(mine)
        val root = mine.requireView()
        val smart = root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        waitFor("the goods") { count(root, R.id.showcase_recycler_view) == 10 }
        assertEquals("登录/注册", text(root, R.id.btn_login))
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_expirationDate).visibility)

        val phone = "13800007001"
        runBlocking {
            AccountRepository.sendSmsCode(phone, 1, "", "")
            AccountRepository.loginByPhone(1, phone, server.lastSmsCode(phone))
        }
        val user = UserSession.get()!!
        waitFor("the user") { text(root, R.id.btn_login) == user.nickname }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_expirationDate).visibility)

        smart.autoLoadMore()
        waitFor("the next goods") { count(root, R.id.showcase_recycler_view) == 12 && idle(smart) }
        waitFor("the refresh to start") { smart.autoRefresh() || !idle(smart) }
        waitFor("page one again") { count(root, R.id.showcase_recycler_view) == 10 && idle(smart) }
    }

    @Test
    fun snappedShowsThePageWithARunningCountdownThatStopsWithThePage() {
        val snapped = SnappedFragment()
        val host = host(snapped)
        val root = snapped.requireView()
        val goods = list(root, R.id.rv_snapped_goods)
        waitFor("the snapped goods") { goods.adapter!!.itemCount == 2 && goods.findViewHolderForAdapterPosition(0) != null }
        val row = goods.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("垃圾袋 加厚100只", text(row, R.id.tv_title))
        idle(1000)
        val first = text(row, R.id.tv_time)
        assertTrue(first, first.startsWith("剩余00:29:"))
        idle(1000)
        assertTrue(text(row, R.id.tv_time) != first)

        host.supportFragmentManager.beginTransaction().remove(snapped).commitNow()
        assertTrue((row.tag as Job).isCancelled)
    }

    @Test
    fun taoTaoShowsItsServiceList() {
        val taoTao = TaoTaoFragment()
        host(taoTao)
        val root = taoTao.requireView()
        waitFor("the services") { list(root, R.id.rv_services).findViewHolderForAdapterPosition(2) != null }
        assertEquals("淘淘达人", text(root, R.id.tv_title_left))
        assertEquals("专属客服", text(list(root, R.id.rv_services).getChildAt(0), R.id.tv_title))
    }

    @Test
    fun privilegesShowAndATapSendsASignedOutUserToLogin() {
        val starter = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.open(starter, "letsave://privilege")
        val page = Robolectric.buildActivity(PrivilegeTabActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        val tab = PrivilegeTabFragment()
        val host = host(tab)
        for ((root, activity) in listOf(page.window.decorView to page, tab.requireView() to host)) {
            waitFor("the privileges") { count(root, R.id.group_recycler_view) == 3 && count(root, R.id.rv_privilege_tab_services) == 2 }
            assertEquals("吃喝", text(list(root, R.id.nav_recycler_view).getChildAt(0), R.id.tv_name))
            list(root, R.id.rv_privilege_tab_services).getChildAt(0).performClick()
            assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
