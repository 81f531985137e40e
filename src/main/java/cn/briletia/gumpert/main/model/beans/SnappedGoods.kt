/*
 * Holds one goods record as mutable fields with defaults, so it can be built without arguments and
 * filled in later, and passed through Java serialization.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor field; each instance gets its own empty
 * label list.
 */
data class SnappedGoods(
        var btn_str: String="",
        var goods_id: Int=0,
        var id: Int=0,
        var images: String="",
        var kill_start_date: String="",
        var label: ArrayList<String> = arrayListOf(),
        var market_price: String="",
        var number: String="",
        var price: String="",
        var price_str: String="",
        var second: Int=0,
        var status: Int=0,
        var target: String="",
        var vip_target: String="",
        var title: String="",
        var sub_title: String="",
        var top_img: String="",
        var flag: String = ""
):Serializable
