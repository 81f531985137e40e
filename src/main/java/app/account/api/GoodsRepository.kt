/*
 * Singleton that fetches goods detail, goods item and discount data from the goods service, each
 * suspend call passing its service response through handleResponse inside request.
 */
package app.account.api

import app.net.client.ApiErrorHandler
import app.net.client.MainApiClient

object GoodsRepository : ApiErrorHandler() {
    suspend fun getGoodsDetail(id: String) = request {
        MainApiClient.getGoodsService().getGoodsDetail(id).handleResponse()
    }

    /**
     * Calls the goods item endpoint keyed by goods_id.
     */
    suspend fun getPayInfo(goods_id: String) = request {
        MainApiClient.getGoodsService().getGoodsItem(goods_id).handleResponse()
    }

    suspend fun getDiscount(goods_id: String, id: String) = request {
        MainApiClient.getGoodsService().getDiscount(goods_id, id).handleResponse()
    }

}
