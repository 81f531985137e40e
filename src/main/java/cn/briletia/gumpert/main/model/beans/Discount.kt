package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

//折扣图片信息
data class Discount(
        var amount: String = "", //优惠金额
        var del_price: String = "", //原价
        var discount_amount: String = "", //会员优惠金额
        var low_price: String = "",
        var pay_price: String = "", //支付价格
        var price: String = "",
        var reduce_amount_str: String = "",
        var title_img: String = "" //图片地址
) : Serializable
