/*
 * Holds a login token, its expires_in value and optional user info.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class LoginResponse(
        var token: String = "",
        var expires_in: Int = 0,
        var user_info: UserInfo? = null
) : Serializable
