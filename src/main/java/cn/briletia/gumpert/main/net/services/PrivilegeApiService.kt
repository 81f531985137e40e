/*
 * Declares Retrofit suspend calls for the privilege tab configuration and one more configuration,
 * each able to set an X-Cache request header.
 */
package cn.briletia.gumpert.main.net.services

import cn.briletia.gumpert.common.net.APIResponse
import cn.briletia.gumpert.main.model.beans.PrivilegePageConfig
import cn.briletia.gumpert.main.model.beans.TaoTaoInfo

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PrivilegeApiService {

    /**
     * Callers that omit cache send X-Cache: false, since the Boolean is written as the text true
     * or false.
     */
    @GET("api/merkava/privileges")
    suspend fun getPrivilegeTabConfig(@Query("city_id") cityId: Int, @Header("X-Cache") cache:Boolean = false): APIResponse<PrivilegePageConfig>


    @GET("api/merkava/tdr_conf")
    suspend fun getTaoTao(@Header("X-Cache") cache:Boolean = false): APIResponse<TaoTaoInfo>
}
