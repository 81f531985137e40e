package cn.briletia.gumpert.main.ui.account.login

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.api.AccountRepository
import app.city.CityLocator
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.LoginResponse
import cn.briletia.gumpert.main.model.beans.LotteryInfo
import cn.briletia.gumpert.main.model.beans.ShanYanToken
import cn.briletia.gumpert.umeng.WxLogin
import cn.briletia.gumpert.umeng.WxLoginResult

/**
 * The sign-ins of the login page and the boot lottery's login dialog: SMS code, WeChat (with a
 * phone bound after 1917), one-key; and the boot lottery's settings. uiState is IS_LOADING while a
 * request runs, then IS_SUCCESS or IS_ERROR.
 */
class LoginViewModel : BaseViewModel() {

    private val _loginResult = MutableLiveData<APIResult<LoginResponse>>()
    val loginResult: LiveData<APIResult<LoginResponse>> get() = _loginResult

    private val _sendSmsResult = MutableLiveData<APIResult<Any>>()
    val sendSmsResult: LiveData<APIResult<Any>> get() = _sendSmsResult

    private val _wxLoginResult = MutableLiveData<WxLoginResult>()
    val wxLoginResult: LiveData<WxLoginResult> get() = _wxLoginResult

    private val _lotteryInfoLiveData = MutableLiveData<LotteryInfo>()
    val lotteryInfoLiveData: LiveData<LotteryInfo> get() = _lotteryInfoLiveData

    /** The last WeChat auth code; login() and bindPhone send it. */
    private var wxCode = ""

    private fun cityId() = CityLocator.INSTANCE.getCurrentCity()?.id ?: 1

    fun sendSmsCode(phone: String, captchaId: String = "", imgCaptcha: String = "") =
        request(_sendSmsResult) { AccountRepository.sendSmsCode(phone, SMS_TYPE_LOGIN, captchaId, imgCaptcha) }

    fun login(phone: String, code: String) =
        request(_loginResult) { AccountRepository.loginByPhone(cityId(), phone, code) }

    fun loginWithWeixin(activity: Activity) {
        WxLogin.login(activity) { result ->
            wxCode = result.code ?: ""
            _wxLoginResult.value = result
        }
    }

    /** Signs in with the WeChat code of loginWithWeixin. */
    fun login() = request(_loginResult) { AccountRepository.loginByWechat(cityId(), wxCode, "", "") }

    /** Signs in with the WeChat code and binds this phone to it (after 1917). */
    fun bindPhone(phone: String, code: String) =
        request(_loginResult) { AccountRepository.loginByWechat(cityId(), wxCode, phone, code) }

    fun oneKeyLogin(token: ShanYanToken) = request(_loginResult) { AccountRepository.loginByShanYan(token) }

    fun loadLotteryInfo(showDraw: String) = launch("loadLotteryInfo") {
        _uiState.value = UiState.IS_LOADING
        val result = AccountRepository.getLotteryInfo(showDraw)
        if (result is APIResult.Success) {
            _uiState.value = UiState.IS_SUCCESS
            _lotteryInfoLiveData.value = result.data
        } else {
            _uiState.value = UiState.IS_ERROR
        }
    }

    private fun <T> request(target: MutableLiveData<APIResult<T>>, block: suspend () -> APIResult<T>) =
        launch("LoginViewModel") {
            _uiState.value = UiState.IS_LOADING
            val result = block()
            _uiState.value = if (result is APIResult.Success) UiState.IS_SUCCESS else UiState.IS_ERROR
            target.value = result
        }

    companion object {
        private const val SMS_TYPE_LOGIN = 1
    }
}
