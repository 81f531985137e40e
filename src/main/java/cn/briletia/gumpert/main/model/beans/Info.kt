/*
 * Holds one product entry: names, prices as strings, stock and sales counts, image lists and a
 * spec_json string.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * All fields have defaults, so an empty instance is valid; desc_image and image default to null,
 * not empty lists, so readers must null-check them.
 */
data class Info(
    var class_id1: Int = 0,
    var del_price: String = "",  // 原价
    var desc_image: ArrayList<String>? = null,
    var discount_amount: String = "",// 优惠标签
    var id: Int = 0,
    var image: ArrayList<String>? = null,
    var label_pic: String = "",
    var logo: String = "",
    var low_price: String = "",
    var market_price: String = "",
    var name: String = "",// 商品名称
    var num: Int = 0,
    var num_str: String = "",
    var pay_amount: String = "",
    var price: String = "",
    var sale_num: Int = 0,    // 销量
    var spec_json: String = "",
    var subname: String = ""  // 副标题
) : Serializable
