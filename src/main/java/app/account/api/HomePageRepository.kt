/*
 * Singleton that loads home page config, recommended goods and snapped page data from the home
 * page service. Each suspend call passes its service response through handleResponse inside
 * request.
 */
package app.account.api

import app.net.client.ApiErrorHandler
import app.net.client.MainApiClient

object HomePageRepository : ApiErrorHandler() {

    /**
     * Arguments pass unchanged, in declaration order, to getHomeGoods.
     */
    suspend fun getHomeRecommends(
        type: String,
        supplier_name: String,
        page: Int,
        show_type: Int
    ) = request {
        MainApiClient.getHomePageService().getHomeGoods(type, supplier_name, page, show_type)
        .handleResponse()
    }

    /**
     * Calls the snapped subsidy endpoint for the summary.
     */
    suspend fun getSnappedPageSummary() = request {
        MainApiClient.getHomePageService().getSnappedSubsidy()
            .handleResponse()
    }

    suspend fun getHomePageInfo(showAnim: Boolean = false) = request {
        MainApiClient.getHomePageService().getHomePageConfig()
            .handleResponse()
    }

    suspend fun getSnappedPage() = request {
        MainApiClient.getHomePageService().getSnappedConfig()
            .handleResponse()
    }
}
