/*
 * Declares the account-side HTTP calls as Retrofit suspend functions: login by SMS code, WeChat
 * code or one-tap code, sending SMS codes, user info, deletion, WeChat binding, paged receipt,
 * withdrawal and message lists, wallet, withdrawal configuration and accounts, and draw settings.
 * Retrofit builds the implementation, and each call suspends until the response is parsed into an
 * APIResponse wrapping the named bean. Every argument is annotated @Query, so even the POST and
 * PUT calls carry their values in the URL query string rather than in a body.
 */
package cn.briletia.gumpert.main.net.services

import cn.briletia.gumpert.common.net.APIResponse
import cn.briletia.gumpert.main.model.beans.LoginResponse
import cn.briletia.gumpert.main.model.beans.LotteryInfo
import cn.briletia.gumpert.main.model.beans.MessageGroup
import cn.briletia.gumpert.main.model.beans.ReceiptInfo
import cn.briletia.gumpert.main.model.beans.UserInfoResponse
import cn.briletia.gumpert.main.model.beans.WalletInfo
import cn.briletia.gumpert.main.model.beans.WithdrawalAccountEditResponse
import cn.briletia.gumpert.main.model.beans.WithdrawalConfig
import cn.briletia.gumpert.main.model.beans.WithdrawalInfo

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's own path. Two
 * paths are shared and told apart only by HTTP method. On api/merkava/withdrawals, GET fetches the
 * page list and POST creates a withdrawal. On api/merkava/rc_account, POST creates a receipt
 * account and PUT updates it, with the same two fields. The Float amount is turned into text, so
 * 10f goes out as amount=10.0 under Retrofit's default string conversion.
 */
interface AccountApiService {
    //登录
    @POST("api/merkava/login")
    suspend fun login(
            @Query("city_id") cityId: Int,
            @Query("mobile") mobile: String,
            @Query("sms_code") smsCode: String
    ): APIResponse<LoginResponse>

    //微信登录
    @POST("api/merkava/wechat/login")
    suspend fun wechatLogin(
            @Query("city_id") cityId: Int,
            @Query("code") code: String,
            @Query("mobile") mobile: String,
            @Query("sms_code") smsCode: String
    ): APIResponse<LoginResponse>

    //一键登录
    @POST("api/merkava/mobile_validate/login")
    suspend fun loginByMobileValidate(
            @Query("code") code: String
    ): APIResponse<LoginResponse>

    //发送验证码
    @GET("api/merkava/sms")
    suspend fun sendSmsCode(
            @Query("mobile") mobile: String,
            @Query("type") type: Int,
            @Query("captcha_id") captchaId: String,
            @Query("captcha_code") captchaCode: String
    ): APIResponse<Any>

    //请求账户信息
    @GET("api/merkava/user_info")
    suspend fun getUserInfo(): APIResponse<UserInfoResponse>

    //删除用户
    @GET("api/merkava/delete_user")
    suspend fun deleteUser(
    ): APIResponse<Any>

    //绑定微信
    @POST("api/merkava/wechat/bind")
    suspend fun bindWechat(
            @Query("code") code: String
    ): APIResponse<UserInfoResponse>

    //奖券列表
    @GET("api/merkava/rclist")
    suspend fun getReceiptList(
            @Query("page") page: Int
    ): APIResponse<ReceiptInfo>

    //钱包信息
    @GET("api/merkava/wallet")
    suspend fun getWallet(
    ): APIResponse<WalletInfo>

    //获取提奖券列表
    @GET("api/merkava/withdrawals")
    suspend fun getWithdrawalList(
            @Query("page") page: Int
    ): APIResponse<WithdrawalInfo>

    //申请提奖券
    @POST("api/merkava/withdrawals")
    suspend fun createWithdrawal(
            @Query("amount") amount: Float,
            @Query("account_way") accountWay: String,
            @Query("account_id") accountId: Int
    ): APIResponse<Any>

    /**提现设置**/
    //获取提现设置的默认配置
    @POST("api/merkava/withdrawal_config")
    suspend fun getWithdrawalConfig(): APIResponse<WithdrawalConfig>

    //创建提现账户
    @POST("api/merkava/rc_account")
    suspend fun createReceiptAccount(
            @Query("real_name") realName: String,
            @Query("account_number") accountNumber: String
    ): APIResponse<WithdrawalAccountEditResponse>


    //更新提现账户
    @PUT("api/merkava/rc_account")
    suspend fun updateReceiptAccount(
            @Query("real_name") realName: String,
            @Query("account_number") accountNumber: String
    ): APIResponse<WithdrawalAccountEditResponse>

    //抽奖设置
    @GET("api/merkava/draw_conf")
    suspend fun getDrawConfig(
            @Query("show_draw") showDraw: String
    ): APIResponse<LotteryInfo>

    //消息列表
    @GET("api/merkava/messages")
    suspend fun getMessages(
            @Query("page") page: Int
    ): APIResponse<MessageGroup>

}
