/*
 * Serializable coupon record whose fields fall back to empty text or zero when absent.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class Coupon(
    var amount: String = "", //优惠金额
    var status: Int = 0, //优惠券状态
    var title: String = ""  //描述
) : Serializable
