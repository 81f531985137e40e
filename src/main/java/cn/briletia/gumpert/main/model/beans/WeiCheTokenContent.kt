package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 口令弹窗中部的内容（TokenInfo.mid_info）：标题、副标题和图片。
 */
data class WeiCheTokenContent(
    var title: String = "",
    var sub_title: String = "",
    var img: String = ""
) : Serializable
