package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 权益分类：左侧导航的一项，以及右侧列表里带标题的一组权益。
 */
data class PrivilegesGroup(
    var id: Int = 0,
    var name: String = "",
    var privileges: List<Privilege> = emptyList()
) : Serializable
