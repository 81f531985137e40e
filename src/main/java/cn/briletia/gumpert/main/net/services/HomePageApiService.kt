/*
 * Declares Retrofit suspend calls for the home page: a paged goods list plus three configuration
 * requests, each parsed into an APIResponse.
 */
package cn.briletia.gumpert.main.net.services

import cn.briletia.gumpert.common.net.APIResponse
import cn.briletia.gumpert.main.model.beans.HomePageInfo
import cn.briletia.gumpert.main.model.beans.HomeRecommendsGoods
import cn.briletia.gumpert.main.model.beans.SnappedPageInfo

import retrofit2.http.GET
import retrofit2.http.Query

interface HomePageApiService {

    /**
     * Every filter, including the integer page and show_type, is sent in the query string.
     */
    @GET("api/merkava/home/goods")
    suspend fun getHomeGoods(@Query("type") type: String, @Query("supplier_name") supplierName: String, @Query("page") page: Int, @Query("show_type") show_type: Int): APIResponse<HomeRecommendsGoods>

    @GET("api/merkava/homeconf")
    suspend fun getHomePageConfig(): APIResponse<HomePageInfo>

    @GET("api/merkava/wrp_conf")
    suspend fun getSnappedConfig(): APIResponse<SnappedPageInfo>

    /**
     * Parsed into the same SnappedPageInfo bean as getSnappedConfig, though it requests a
     * different path.
     */
    @GET("api/merkava/wrp/subsidy")
    suspend fun getSnappedSubsidy(): APIResponse<SnappedPageInfo>
}
