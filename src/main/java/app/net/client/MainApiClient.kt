/*
 * Holds the app's single Retrofit client. Each API service is created on first request through the
 * base class's getService, against ApiConfig's base URL, and then reused. handleBuilder configures
 * the underlying OkHttp client with an on-disk response cache, a cookie jar persisted to
 * SharedPreferences, retry on connection failure and three interceptors.
 * BaseApplication.application must be set before the client or the first cookie-using call is
 * built.
 */
package app.net.client

import app.codes.ApiConfig
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.net.BaseRetrofitClient
import cn.briletia.gumpert.main.net.services.AccountApiService
import cn.briletia.gumpert.main.net.services.AppCommonService
import cn.briletia.gumpert.main.net.services.GoodsApiService
import cn.briletia.gumpert.main.net.services.HomePageApiService
import cn.briletia.gumpert.main.net.services.MinePageApiService
import cn.briletia.gumpert.main.net.services.PrivilegeApiService
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import common.net.NetworkResponseInterceptor
import common.net.RequestInterceptor
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient

object MainApiClient : BaseRetrofitClient() {

    /**
     * The base URL is read only once, when a service is first created, so later changes in
     * ApiConfig do not reach a service already built.
     */
    private val commonServiceLazy = lazy<AppCommonService>{  getService(AppCommonService::class.java, ApiConfig.getBaseUrl())  }
    private val accountServiceLazy = lazy<AccountApiService>{ getService(AccountApiService::class.java, ApiConfig.getBaseUrl()) }
    private val minePageServiceLazy = lazy<MinePageApiService>{ getService(MinePageApiService::class.java, ApiConfig.getBaseUrl()) }
    private val privilegeServiceLazy = lazy<PrivilegeApiService>{ getService(PrivilegeApiService::class.java, ApiConfig.getBaseUrl()) }
    private val homePageServiceLazy = lazy<HomePageApiService>{getService(HomePageApiService::class.java,ApiConfig.getBaseUrl())}
    private val goodsServiceLazy = lazy<GoodsApiService>{getService(GoodsApiService::class.java,ApiConfig.getBaseUrl())}


    /**
     * SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
     * SharedPreferences, so sessions survive app restarts.
     */
    private val cookieJarLazy = lazy<PersistentCookieJar>{
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(BaseApplication.application))
    }

    private val cookieJar get() = cookieJarLazy.value

    fun getCommonService() = commonServiceLazy.value
    fun getMinePageService() = minePageServiceLazy.value
    fun getAccountService() = accountServiceLazy.value
    fun getPrivilageService() = privilegeServiceLazy.value
    fun getHomePageService() = homePageServiceLazy.value
    fun getGoodsService() = goodsServiceLazy.value

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        //创建本地缓存目录
        val responseCacheDirectory = File(BaseApplication.application.cacheDir, "responses")
        // 50 * 1024 * 1024 = 52,428,800 bytes caps cacheDir/responses. HeaderInterceptor and
        // RequestInterceptor run as application interceptors in the order added, ahead of the
        // cache. NetworkResponseInterceptor sees only requests that actually go to the network.
        builder.cache(Cache(responseCacheDirectory, 50 * 1024 * 1024L))
            .cookieJar(cookieJar)
            .retryOnConnectionFailure(true)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(RequestInterceptor())
            .addNetworkInterceptor(NetworkResponseInterceptor())

    }



}
