/*
 * Loads recommended goods page by page and posts each page to a LiveData keyed by type and
 * supplier name. Several showcase fragments can therefore share one view model and each observe
 * only its own group. Each loaded page also goes to recommendGoods, and a state built from the
 * page number goes to _refreshState.
 */
package cn.briletia.gumpert.main.ui.home

import android.util.ArrayMap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.account.api.HomePageRepository

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.RecommendGood

import cn.briletia.gumpert.common.utils.StringUtils

class HomeShowcaseViewModel : BaseViewModel() {
    val goodsCache = ArrayMap<String, MutableLiveData<ArrayList<RecommendGood>>>()
    val recommendGoods = MutableLiveData<ArrayList<RecommendGood>>()

    fun loadGoodsByPage(type: String, supplier_name: String, page: Int, show_type: Int) {
        // The launch key includes the type, which keeps loads for different types under separate
        // keys.
        launch("getGoodsByPage$type", {
            val result = HomePageRepository.getHomeRecommends(type, supplier_name, page, show_type)
            if (result is APIResult.Success) {
                // Each post holds only the current page. The observer accumulates the pages.
                cachedGoodsLiveData(type, supplier_name).postValue(
                    result.data.goods
                )
                recommendGoods.postValue(result.data.goods)
                // The page number decides the posted state through successState and failedState.
                _refreshState.postValue(RefreshState.successState(page))
            } else {
                _refreshState.postValue(RefreshState.failedState(page))
            }
        })
    }

    fun getGoodsLiveData(type: Int, supplier_name: String): LiveData<ArrayList<RecommendGood>> {
        // The Int type is turned into a String, so this finds the same entry that loadGoodsByPage
        // writes.
        return cachedGoodsLiveData(type.toString(), supplier_name)
    }

    // One LiveData per type and supplier, created on first use
    private fun cachedGoodsLiveData(
        type: String,
        supplier_name: String
    ): MutableLiveData<ArrayList<RecommendGood>> {
        // For type "3" and supplier "abc", the string passed to toKey is "3-abc". The first call
        // for that key stores an empty MutableLiveData, and later calls return it.
        return goodsCache.getOrPut(
            StringUtils.toKey(
                "$type-$supplier_name"
            ),
            { MutableLiveData() }
        )
    }
}
