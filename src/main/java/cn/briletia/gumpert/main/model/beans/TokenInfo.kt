/*
 * Serializable record of popup text, two prices and an optional WeiCheTokenContent.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * TokenInfo() needs no arguments; popup_type then starts at 1, not 0.
 */
data class TokenInfo(
        var tips: String = "",
        var banner: String = "",
        var txt: String = "",
        var btn_txt: String = "",
        var target: String = "",
        var mid_info: WeiCheTokenContent? = null,
        var price: Float = 0f,
        var del_price: Float = 0f,
        var popup_name: String = "",
        var popup_type: Int = 1
) : Serializable
