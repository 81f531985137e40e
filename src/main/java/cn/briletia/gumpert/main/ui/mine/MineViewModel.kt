/*
 * Loads the "mine" page configuration on request and publishes it. A successful call stores the
 * data in minePageConfig and reports REFRESH_SUCCESS. Any other result reports REFRESH_FAILED and
 * leaves the last configuration in place.
 */
package cn.briletia.gumpert.main.ui.mine

import androidx.lifecycle.MutableLiveData
import app.account.api.AccountRepository
import app.net.client.MainApiClient
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.MinePageConfig

/** The "mine" page's configuration from the server; a load reports as a refresh. */
class MineViewModel : BaseViewModel() {
    val minePageConfig = MutableLiveData<MinePageConfig>()

    fun loadMinePageConfig() = launch("loadMinePageConfig") {
        val result = AccountRepository.call {
            AccountRepository.handleResponse(MainApiClient.getMinePageService().getMinePageConfig())
        }
        // Only a Success carries data, so every other APIResult case takes the failure branch.
        if (result is APIResult.Success) {
            minePageConfig.value = result.data
            _refreshState.value = RefreshState.REFRESH_SUCCESS
        } else {
            _refreshState.value = RefreshState.REFRESH_FAILED
        }
    }
}
