/*
 * Holds the privileges page config and the TaoTao info, and reloads them in one refresh. refresh()
 * only fetches the data that something is currently observing, one call after the other. It then
 * reports a single refresh state for the whole run.
 */
package cn.briletia.gumpert.main.ui.privilege

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.api.AccountRepository
import app.city.CityLocator
import app.net.client.MainApiClient
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.PrivilegePageConfig
import cn.briletia.gumpert.main.model.beans.TaoTaoInfo

/** The privileges page and the TaoTao page from the server; refresh reloads what the page observes and reports as a refresh. */
class PrivilegeTabViewModel : BaseViewModel() {
    private val pageConfig = MutableLiveData<PrivilegePageConfig>()
    private val taoTao = MutableLiveData<TaoTaoInfo>()

    fun getPageConfig(): LiveData<PrivilegePageConfig> = pageConfig
    fun taoTaoInfo(): LiveData<TaoTaoInfo> = taoTao

    fun refresh() = launch("refresh") {
        val service = MainApiClient.getPrivilageService()
        // When there is no current city, the request uses city id 1.
        val cityId = CityLocator.INSTANCE.getCurrentCity()?.id ?: 1
        var ok = true
        // A LiveData with no observers is skipped, so PrivilegeTabFragment, which observes only
        // the page config, never triggers the TaoTao call.
        if (pageConfig.hasObservers()) {
            val config = AccountRepository.call { AccountRepository.handleResponse(service.getPrivilegeTabConfig(cityId)) }
            // A failed call leaves the old value in place and only clears ok.
            if (config is APIResult.Success) pageConfig.value = config.data else ok = false
        }
        if (taoTao.hasObservers()) {
            val info = AccountRepository.call { AccountRepository.handleResponse(service.getTaoTao()) }
            if (info is APIResult.Success) taoTao.value = info.data else ok = false
        }
        // Any failure makes the whole refresh fail. If both LiveData are unobserved, no call is
        // made and the refresh still reports success.
        _refreshState.value = if (ok) RefreshState.REFRESH_SUCCESS else RefreshState.REFRESH_FAILED
    }
}
