package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 权益页配置（api/merkava/privileges?city_id）：热门权益、分类（导航与分组列表共用同一顺序）和横幅。
 */
data class PrivilegePageConfig(
    var hot_privileges: List<Privilege> = emptyList(),
    var categories: List<PrivilegesGroup> = emptyList(),
    var banners: List<PrivilegeService> = emptyList()
) : Serializable
