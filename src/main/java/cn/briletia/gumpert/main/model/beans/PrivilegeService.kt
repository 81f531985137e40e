package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 权益页顶部的一张横幅；点击后打开 target。
 */
data class PrivilegeService(
    var id: Int = 0,
    var title: String = "",
    var image: String = "",
    var target: String = ""
) : Serializable
