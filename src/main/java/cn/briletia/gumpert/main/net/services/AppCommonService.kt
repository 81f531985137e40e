package cn.briletia.gumpert.main.net.services

import cn.briletia.gumpert.common.net.APIResponse
import cn.briletia.gumpert.main.model.beans.AppConfig
import cn.briletia.gumpert.main.model.beans.Behavior
import cn.briletia.gumpert.main.model.beans.EventDialogInfo
import cn.briletia.gumpert.main.model.beans.KeyWordSearchResult
import cn.briletia.gumpert.main.model.beans.TokenResponse

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Query values go into the URL, so an empty string is still sent as an empty value.
 * getClipboardToken may carry a null payload, so callers must check it. searchRc sends the
 * clipboard text's type. The ad behavior fields, ecpm included, are all passed as strings.
 */
interface AppCommonService {

    //解析剪贴板口令
    @GET("api/merkava/clipboard/token")
    suspend fun getClipboardToken(
        @Query("city_id") cityId: Int,
        @Query("token") token: String
    ): APIResponse<TokenResponse?>

    //从服务器获取弹窗配置
    @GET("api/merkava/popup_windows_v2")
    suspend fun getPopupWindows(
            @Query("page_type") pageType: String,
            @Query("last") last: String
    ): APIResponse<EventDialogInfo>

    //全局搜索rc
    @GET("api/merkava/search/rc")
    suspend fun searchRc(
            @Query("type") type: Int,
            @Query("key_word") keyWord: String
    ): APIResponse<KeyWordSearchResult>


    //App行为统计
    @POST("api/app/behavior")
    suspend fun postAppBehavior(
            @Query("pname") pname: String,
            @Query("event") event: String,
            @Query("act") act: String,
            @Query("ext1") ext1: String
    ): APIResponse<Any>

    //广告行为统计
    @POST("api/merkava/ad/behavior")
    suspend fun postAdBehavior(
            @Query("name") name: String,
            @Query("trigger_type") trigger_type: String,
            @Query("type") type: String,
            @Query("ad_id") ad_id: String,
            @Query("ecpm") ecpm: String,
            @Query("adn") adn: String,
            @Query("from") from: String): APIResponse<Behavior>

    //获取全局配置
    @GET("api/merkava/config/init")
    suspend fun getAppConfig(@Query("city_id") cityId: Int): APIResponse<AppConfig>
}
