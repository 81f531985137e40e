/*
 * Fetches goods detail, discount and payment info from GoodsRepository, each inside launchRequest
 * under its own key. Each success is published with postValue into its own LiveData, and postValue
 * can be called off the main thread. Each APIResult.Error shows a short toast with the exception
 * message. Only the detail request updates _uiState, so a screen that watches uiState sees success
 * or error for the detail alone. Results that are neither Success nor Error are dropped silently.
 */
package cn.briletia.gumpert.main.ui.goods

import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.Discount
import cn.briletia.gumpert.main.model.beans.GoodsDetailBean
import cn.briletia.gumpert.main.model.beans.PayBean
import com.blankj.utilcode.util.ToastUtils
import app.account.api.GoodsRepository

class GoodsDetailViewModel : BaseViewModel() {

    val detailLiveData = MutableLiveData<GoodsDetailBean>()

    fun loadGoodsDetail(id: String) {
        launchRequest("getGoodsDetail") {
            val result = GoodsRepository.getGoodsDetail(id)
            if (result is APIResult.Success) {
                detailLiveData.postValue(result.data)
                // The success state is posted after the detail data.
                _uiState.postValue(UiState.IS_SUCCESS)
            } else if (result is APIResult.Error) {
                // On error, detailLiveData keeps its previous value.
                _uiState.postValue(UiState.IS_ERROR)
                ToastUtils.showShort(result.exception.msg)
            }
        }
    }

    val discountLiveData = MutableLiveData<Discount>()

    fun loadDiscount(goodsId: String, id: String) {
        launchRequest("getDiscount") {
            // goodsId is passed first, then id.
            val result = GoodsRepository.getDiscount(goodsId, id)
            if (result is APIResult.Success) {
                // uiState is not touched here, so a failed discount request shows only the toast.
                discountLiveData.postValue(result.data)
            } else if (result is APIResult.Error) {
                ToastUtils.showShort(result.exception.msg)
            }
        }
    }

    val payLiveData = MutableLiveData<PayBean>()

    fun loadPayInfo(goodsId: String) {
        launchRequest("getPayData") {
            val result = GoodsRepository.getPayInfo(goodsId)
            if (result is APIResult.Success) {
                payLiveData.postValue(result.data)
            } else if (result is APIResult.Error) {
                ToastUtils.showShort(result.exception.msg)
            }
        }
    }
}
