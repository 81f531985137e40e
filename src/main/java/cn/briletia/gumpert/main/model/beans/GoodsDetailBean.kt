/*
 * Serializable data holder whose only required field is info; every other field has a default, and
 * both lists default to null rather than to an empty list.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

data class GoodsDetailBean(
        var coupons: ArrayList<Coupon>? = null,
        var barrage: ArrayList<EventDialogInfo>? = null,
        var coupons_desc: String = "",
        var info: Info,
        var is_guide: Boolean = false,
        var kf_link: String = "",
        var reduce_amount_str: String = "",
        var reduce_amount: String = "",
        var rule_link: String = ""
) : Serializable
