package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 一项权益；点击后打开 target。
 */
data class Privilege(
    var id: Int = 0,
    var name: String = "",
    var icon: String = "",
    var desc: String = "",
    var target: String = ""
) : Serializable
