package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * 推荐商品
 * */
data class RecommendGood(
    var id: Int = 0,
    var price_str: String = "",
    var spec: String = "",
    var del_price_str: String = "",
    var price_desc: String = "",
    var title: String = "",
    var shop_name: String = "",
    var show_sales_count: Int = 0,
    var pic_url: String = "",
    var supplier_logo: String = "",
    var discount_str: String = "",
    var label: ArrayList<String> = ArrayList(),
    var ticket_text_str: String = "",
    var rc_text: String = "",
    var rc_text_str: String = "",
    var target: String = ""
) : Serializable
