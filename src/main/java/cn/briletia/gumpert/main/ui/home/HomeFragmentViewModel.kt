/*
 * Holds the home screen's data as LiveData, filled by three loaders that each run a repository
 * call through launch. Every loader posts to the shared _refreshState, so an observer cannot tell
 * which request a given REFRESH_SUCCESS or REFRESH_FAILED came from. Only requestHomePageInfo
 * posts REFRESHING first.
 */
package cn.briletia.gumpert.main.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.account.api.HomePageRepository

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.HomePageInfo
import cn.briletia.gumpert.main.model.beans.SnappedPageInfo

class HomeFragmentViewModel : BaseViewModel() {

    /**
     * Public and writable. homePageInfo below is the same object seen through the read-only type.
     */
    val homePageInfoMutable = MutableLiveData<HomePageInfo>()
    /**
     * The cast does not copy, so observers of homePageInfo see every value posted to
     * homePageInfoMutable.
     */
    val homePageInfo = homePageInfoMutable as LiveData<HomePageInfo>
    val snappedPageInfo = MutableLiveData<SnappedPageInfo>()
    /**
     * Has the same type as snappedPageInfo but is filled from getSnappedPageSummary.
     */
    val subsidyInfo = MutableLiveData<SnappedPageInfo>()

    fun loadSnappedPageInfo() {
        launch("requestHomePageInfo", {
            val result = HomePageRepository.getSnappedPage()
            if (result is APIResult.Success) {
                // The state is posted before the data here, the reverse of the order in
                // requestHomePageInfo.
                _refreshState.postValue(RefreshState.REFRESH_SUCCESS)
                snappedPageInfo.postValue(result.data)
            } else {
                _refreshState.postValue(RefreshState.REFRESH_FAILED)
            }
        })
    }

    fun loadSubsidyInfo() {
        launch("getsSubsidyInfo", {
            val result = HomePageRepository.getSnappedPageSummary()
            if (result is APIResult.Success) {
                _refreshState.postValue(RefreshState.REFRESH_SUCCESS)
                subsidyInfo.postValue(result.data)
            } else {
                _refreshState.postValue(RefreshState.REFRESH_FAILED)
            }
        })
    }

    fun requestHomePageInfo(readCache: Boolean = false) {
        // Cache reads post no REFRESHING state. A failed result keeps the last homePageInfo.
        if (!readCache)
            _refreshState.postValue(RefreshState.REFRESHING)
        launch("requestHomePageInfo", {
            val result = HomePageRepository.getHomePageInfo(readCache)
            if (result is APIResult.Success) {
                // On failure nothing is posted here, so observers keep the last value.
                homePageInfoMutable.postValue(result.data)
                _refreshState.postValue(RefreshState.REFRESH_SUCCESS)
            } else {
                _refreshState.postValue(RefreshState.REFRESH_FAILED)
            }
        })
    }

}
