package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Holds lottery state: optional goods, three turn_ strings and two draw flags, all defaulting to
 * empty or false.
 */
data class LotteryInfo(
    var goods: SnappedGoods? = null,
    var turn_left: String = "",
    var turn_center: String = "",
    var turn_right: String = "",
    var is_draw: Boolean = false,
    var is_draw_login: Boolean = false
) : Serializable
