package cn.briletia.gumpert.main.net.services

import cn.briletia.gumpert.common.net.APIResponse
import cn.briletia.gumpert.main.model.beans.MinePageConfig
import cn.briletia.gumpert.main.model.beans.MineRecommends

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The "mine" page: its configuration (user card, icons, unread count; follows the access token)
 * and the recommended goods below it, paged from 1.
 */
interface MinePageApiService {

    //我的页面配置
    @GET("api/merkava/mine_conf")
    suspend fun getMinePageConfig(): APIResponse<MinePageConfig>

    //我的页面推荐商品
    @GET("api/merkava/mine/goods")
    suspend fun getMineRecommends(@Query("page") page: Int): APIResponse<MineRecommends>
}
