/*
 * Calls the repositories directly inside runBlocking against the backend server that BackendTest
 * starts for the class. data asserts that a result is a Success and unwraps it. status reads the
 * status of an Error. The tests cover SMS login and the session, goods and home data, request
 * headers and behaviour ids, and sign-out on an unknown token. The server lives in the companion
 * object, so replacing it in one test also changes which server later tests use and which one
 * stopServer stops.
 */
package cn.briletia.gumpert.main

import android.app.Application
import app.account.api.AccountRepository
import app.account.api.AppRequests
import app.account.api.GoodsRepository
import app.account.api.HomePageRepository
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.model.APIResult
import dialog.event.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The data layer against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest : BackendTest() {

    @Before
    fun setUp() {
        // Reset before each test, so repositories that read BaseApplication.CONTEXT find the test
        // application.
        BaseApplication.CONTEXT = RuntimeEnvironment.getApplication()
    }

    private fun <T> data(result: APIResult<T>?): T {
        // A null result also fails here, because null is not a Success. The message includes the
        // result so the failure shows what came back instead.
        assertTrue("expected success, got $result", result is APIResult.Success)
        return (result as APIResult.Success).data
    }

    /**
     * A Success or a null result makes this cast throw, rather than fail with an assertion
     * message.
     */
    private fun status(result: APIResult<*>?) = (result as APIResult.Error).exception.status

    private fun login(phone: String) = runBlocking {
        data(AccountRepository.sendSmsCode(phone, 1, "", ""))
        // Uses the code the server recorded for this phone, as a user would read it from the SMS.
        data(AccountRepository.loginByPhone(1, phone, server.lastSmsCode(phone)))
    }

    @Test
    fun smsLoginSavesTheSessionAndUserInfoFollowsIt() = runBlocking<Unit> {
        val phone = "13800001111"
        data(AccountRepository.sendSmsCode(phone, 1, "", ""))
        // A wrong code must return an Error with a non-empty message and leave no session behind.
        val wrong = AccountRepository.loginByPhone(1, phone, "000000")
        assertTrue((wrong as APIResult.Error).exception.msg.isNotEmpty())
        assertTrue(!UserSession.isLogin())

        val login = data(AccountRepository.loginByPhone(1, phone, server.lastSmsCode(phone)))
        // Login stores the returned token as the access token, and later requests send it in this
        // header.
        assertEquals(login.token, UserSession.getAccessToken())
        assertEquals(phone, data(AccountRepository.getUserInfo()).user_info!!.phone)
        assertEquals(login.token, server.lastHeaders()["X-Briletia-Access-Token"])

        // Asking for another code for the same phone must now fail with status 1913.
        assertEquals(1913, status(AccountRepository.sendSmsCode(phone, 1, "", "")))
    }

    @Test
    fun goodsAndHomeData() = runBlocking<Unit> {
        val first = data(GoodsRepository.getGoodsDetail("101"))
        val second = data(GoodsRepository.getGoodsDetail("102"))
        assertNotEquals(first, second)
        data(GoodsRepository.getPayInfo("101"))
        val behavior = data(AppRequests.reportBehavior("商品详情", "3", "5", "ad-1", "10", "csj", ""))
        // The discount is requested with the id the server returned for the reported behaviour.
        data(GoodsRepository.getDiscount("101", behavior.id.toString()))

        val page1 = data(HomePageRepository.getHomeRecommends("", "", 1, 1))
        val page2 = data(HomePageRepository.getHomeRecommends("", "", 2, 1))
        // Pages 1 and 2 must return different data.
        assertNotEquals(page1, page2)
        data(HomePageRepository.getHomePageInfo())
        data(HomePageRepository.getSnappedPage())
        data(HomePageRepository.getSnappedPageSummary())
    }

    @Test
    fun configRequestsCarryTheHeaders() = runBlocking<Unit> {
        data(AppRequests.fetchAppConfig(1))
        val headers = server.lastHeaders()
        assertEquals("cn.briletia.gumpert.main", headers["X-Briletia-App-Package"])
        assertEquals("official", headers["X-Briletia-Channel"])
        assertEquals("android", headers["X-Briletia-Os-Type"])
        val first = data(AppRequests.reportBehavior("开机屏", "1", "1", "ad-1", "", "", ""))
        val next = data(AppRequests.reportBehavior("开机屏", "2", "1", "ad-1", "", "", ""))
        // The server hands out increasing behaviour ids, so the second report gets the larger id.
        assertTrue(next.id > first.id)
        data(AppRequests.reportEvent("home", "click", "banner", ""))
        data(AppRequests.fetchEventDialog("1", ""))
        data(AppRequests.searchKeyWords(1, "手机"))
        data(AppRequests.fetchToken(1, "SS8888"))
    }

    @Test
    fun anExpiredTokenSignsTheUserOut() = runBlocking<Unit> {
        login("13800002222")
        assertTrue(UserSession.isLogin())
        server.stop()
        // Also replaces the shared companion server, so stopServer after the class stops this one.
        server = BackendServer.start(18931) // a new server knows none of the old tokens
        // The request must fail with status 1004 and also clear the local session.
        assertEquals(1004, status(AccountRepository.getWallet()))
        assertTrue(!UserSession.isLogin())
    }
}
