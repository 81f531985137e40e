/*
 * Carries one page's images, texts, icons and item lists as a Serializable data class.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Strings default to empty and each list starts empty, but icon1 to icon3 default to null, so
 * readers must check them.
 */
data class SnappedPageInfo(
    var title_img: String = "",
    var wrp_target: String = "",
    var left_img: String = "",
    var center_img: String = "",
    var right_img: String = "",
    var amount: String = "",
    var desc: String = "",
    var valid_at: String = "",
    var slogan_img: String = "",
    var icon1: CommonService? = null,
    var icon2: CommonService? = null,
    var icon3: CommonService? = null,
    var banners: ArrayList<CommonService> = ArrayList(),
    var goods: ArrayList<CommonService> = ArrayList(),
    var surprise_goods: ArrayList<SnappedGoods> = ArrayList(),
    var home_goods_class: ArrayList<HomeShowcaseGroup> = ArrayList()
):Serializable
