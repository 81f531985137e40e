/*
 * Wraps common-service endpoints as suspend calls. Each function gets the service from
 * MainApiClient inside executeRequest, calls one endpoint and passes the raw response to
 * AccountRepository.parseResponse to get a typed APIResult. The object declares no fields, so the
 * functions can be called in any order.
 */
package app.account.api

import app.mobile.client.common.net.BaseApiClient
import app.net.client.MainApiClient
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.AppConfig
import cn.briletia.gumpert.main.model.beans.Behavior
import cn.briletia.gumpert.main.model.beans.EventDialogInfo
import cn.briletia.gumpert.main.model.beans.KeyWordSearchResult
import cn.briletia.gumpert.main.model.beans.TokenResponse

/**
 * As a Kotlin object this is a single shared instance, so callers use these functions directly on
 * AppRequests.
 */
object AppRequests : BaseApiClient() {

    // 搜索建议
    suspend fun searchKeyWords(type:Int, keyWord:String): APIResult<KeyWordSearchResult>? {
        // Both the service lookup and the parsing run inside the executeRequest block, so whatever
        // handling executeRequest applies covers both steps.
        return executeRequest {
            val service = MainApiClient.getCommonService()
            AccountRepository.parseResponse(service.searchRc(type,keyWord))
        }
    }


    // 获取token
    suspend fun fetchToken(cityId: Int, token: String): APIResult<TokenResponse>? {
        return executeRequest {
            val service = MainApiClient.getCommonService()
            // The clipboard token string is forwarded unchanged along with the city id.
            AccountRepository.parseResponse(service.getClipboardToken(cityId, token))
        }
    }

    // 获取app全局配置
    suspend fun fetchAppConfig(cityId: Int): APIResult<AppConfig>? {
        return executeRequest {
            val service = MainApiClient.getCommonService()
            AccountRepository.parseResponse(service.getAppConfig(cityId))
        }
    }

    // 用于获取app弹窗事件列表
    suspend fun fetchEventDialog(
        page: String,
        last: String
    ): APIResult<EventDialogInfo>? {
        return executeRequest {
            val service = MainApiClient.getCommonService()
            // Page and last are passed through as strings with no checks, so an empty value
            // reaches the endpoint as is.
            AccountRepository.parseResponse(service.getPopupWindows(page, last))
        }
    }

    // 上报广告行为
    suspend fun reportBehavior(
        name: String,
        triggerType: String,
        type: String,
        id: String,
        ecpm: String,
        adn: String,
        from: String
    ): APIResult<Behavior>? {
        return executeRequest {
            val service = MainApiClient.getCommonService()
            // Named arguments map the camelCase parameters onto the service's snake_case names: id
            // goes to ad_id and triggerType to trigger_type.
            AccountRepository.parseResponse(
                service.postAdBehavior(
                    name = name,
                    trigger_type = triggerType,
                    type = type,
                    ad_id = id,
                    ecpm = ecpm,
                    adn = adn,
                    from = from
                )
            )
        }
    }

    // 上报app事件
    suspend fun reportEvent(
        pname: String,
        event: String,
        act: String,
        ext1: String
    ): APIResult<Any>? {
        // The payload is typed Any, so callers get no typed body to read from a successful result.
        return executeRequest {
            val service = MainApiClient.getCommonService()
            AccountRepository.parseResponse(
                service.postAppBehavior(
                    pname = pname,
                    event = event,
                    act = act,
                    ext1 = ext1
                )
            )
        }
    }
}
