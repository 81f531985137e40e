/*
 * Declares Retrofit suspend calls for a goods item's detail, its pay data and its discount, each
 * returning the bean wrapped in APIResponse.
 */
package cn.briletia.gumpert.main.net.services

import cn.briletia.gumpert.common.net.APIResponse
import cn.briletia.gumpert.main.model.beans.Discount
import cn.briletia.gumpert.main.model.beans.GoodsDetailBean
import cn.briletia.gumpert.main.model.beans.PayBean

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GoodsApiService {
    /**
     * 商品详情
     */
    @GET("api/merkava/shop/goods_detail/v2")
    suspend fun getGoodsDetail(@Query("id") id: String): APIResponse<GoodsDetailBean>

    @GET("api/merkava/shop/goods_item")
    suspend fun getGoodsItem(@Query("id") id: String): APIResponse<PayBean>

    /**
     * Although this is a POST, both ids go into the query string, so the request carries no body.
     */
    @POST("api/merkava/shop/get_discount")
    suspend fun getDiscount(@Query("goods_id") goods_id:String,@Query("ad_id") ad_id:String):APIResponse<Discount>

}
