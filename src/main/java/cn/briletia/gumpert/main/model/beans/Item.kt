/*
 * Holds one product's id, name, logo, spec and several price fields; prices are strings, and every
 * field has a default.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class Item(
        var del_price: String = "",
        var discount_amount: String = "",
        var id: Int = 0,
        var logo: String = "",
        var low_price: String = "",
        var market_price: String = "",
        var name: String = "",
        var pay_price: String = "",
        var price: String = "",
        var spec: String = ""
) : Serializable
