/*
 * Serializable wrapper whose single popup_info may be null, which is also its default.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class TokenResponse(
        var popup_info: TokenInfo? = null
) : Serializable
