/*
 * Serializable data record of display strings, a target and two user flags.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * Only list has a default, an empty ArrayList; every other field must be passed.
 */
data class TaoTaoInfo(
        var bg_img: String,
        var btn: String,
        var is_login_user: Boolean,
        var is_vip: Boolean,
        var list: ArrayList<CommonService> = ArrayList(),
        var sub_title: String,
        var target: String,
        var title: String
): Serializable
