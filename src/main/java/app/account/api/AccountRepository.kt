/*
 * Wraps each account request of the service from MainApiClient in a suspend function covering SMS
 * codes, login, profile, wallet, receipts, withdrawals, messages and account deletion. Each
 * function runs inside call, inherited from ApiErrorHandler, and passes the service reply to
 * handleResponse or handleAnyResponse, whose result it returns. The three login functions also
 * pass the result's data to UserSession.saveLogin, but only when it is APIResult.Success. The
 * object keeps no state of its own.
 */
package app.account.api

import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.model.beans.ShanYanToken
import app.net.client.ApiErrorHandler
import app.net.client.MainApiClient
import dialog.event.UserSession

object AccountRepository : ApiErrorHandler() {
    /**
     * 发送短信验证码
     * @param mobile 手机号码
     */
    suspend fun sendSmsCode(
        mobile: String,
        type: Int,
        captchaId: String,
        captchaCode: String
    ) = call {
        // The reply goes through handleAnyResponse rather than handleResponse, as in withdraw and
        // deleteUser.
        handleAnyResponse(
            MainApiClient.getAccountService().sendSmsCode(
                mobile,
                type,
                captchaId,
                captchaCode
            )
        )
    }

    suspend fun loginByPhone(
        cityId: Int,
        phoneNum: String,
        verifyCode: String
    ) = call {
        val response = handleResponse(
            MainApiClient.getAccountService().login(cityId, phoneNum, verifyCode)
        ).also {
            // also returns the handled result unchanged, so the caller gets the same APIResult
            // whether or not saveLogin ran, and saving finishes before the caller sees it.
            if (it is APIResult.Success) UserSession.saveLogin(it.data)
        }
        response
    }

    suspend fun loginByShanYan(shanYanToken: ShanYanToken) =
        call {
            val response = handleResponse(
                MainApiClient.getAccountService().loginByMobileValidate(shanYanToken.token)
            ).also {
                if (it is APIResult.Success) UserSession.saveLogin(it.data)
            }
            response
        }

    suspend fun loginByWechat(
        cityId: Int,
        wxCode: String,
        phoneNum: String,
        verifyCode: String
    ) = call {
        // Here the handled result is the lambda's last expression and is returned directly, with
        // the same effect as the explicit response variable in the other two logins.
        handleResponse(
            MainApiClient.getAccountService().wechatLogin(cityId, wxCode, phoneNum, verifyCode)
        ).also {
            if (it is APIResult.Success) UserSession.saveLogin(it.data)
        }
    }

    suspend fun getUserInfo() = call {
        handleResponse(
            MainApiClient.getAccountService().getUserInfo()
        )
    }

    suspend fun getWallet() = call {
        handleResponse(
            MainApiClient.getAccountService().getWallet()
        )
    }

    suspend fun getLotteryInfo(showDraw: String) = call {
        handleResponse(
            MainApiClient.getAccountService().getDrawConfig(showDraw)
        )
    }

    suspend fun getReceipt(page: Int) = call {
        // page is forwarded unchanged with no range check, as in the other paged requests below.
        handleResponse(
            MainApiClient.getAccountService().getReceiptList(page)
        )
    }

    suspend fun bindWithdrawalAccount(
        name: String,
        accountNumber: String
    ) = call {
        handleResponse(
            MainApiClient.getAccountService().createReceiptAccount(name, accountNumber)
        )
    }

    suspend fun modifyWithdrawalAccount(
        name: String,
        accountNumber: String
    ) = call {
        handleResponse(
            MainApiClient.getAccountService().updateReceiptAccount(name, accountNumber)
        )
    }

    suspend fun getWithdrawalInfo(page: Int) = call {
        handleResponse(
            MainApiClient.getAccountService().getWithdrawalList(page)
        )
    }

    suspend fun getWithdrawalConfig() = call {
        handleResponse(
            MainApiClient.getAccountService().getWithdrawalConfig()
        )
    }

    suspend fun withdraw(
        amount: Float,
        accountType: String,
        accountId: Int
    ) = call {
        // amount, accountType and accountId reach the service as given; nothing is validated at
        // this layer.
        handleAnyResponse(
            MainApiClient.getAccountService().createWithdrawal(amount, accountType, accountId)
        )
    }

    suspend fun getMessageGroups(page: Int) = call {
        handleResponse(
            MainApiClient.getAccountService().getMessages(page)
        )
    }

    suspend fun getUserInfoByCode(code: String) = call {
        // The request sent is the service's bindWechat with the given code.
        handleResponse(
            MainApiClient.getAccountService().bindWechat(code)
        )
    }

    suspend fun deleteUser() = call {
        // No session data is cleared here after the account is deleted.
        handleAnyResponse(
            MainApiClient.getAccountService().deleteUser()
        )
    }
}
