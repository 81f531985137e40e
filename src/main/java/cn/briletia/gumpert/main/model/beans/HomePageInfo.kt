/*
 * Serializable data holder in which every field is optional: the four lists and two strings
 * default to empty, while banner, top, left and right default to null.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class HomePageInfo(
        var banners: List<CommonService> = emptyList(),
        var privilege_group: List<HomePrivilegeGroup> = emptyList(),
        var tabs: List<CommonService> = emptyList(),
        var home_goods_class: List<HomeShowcaseGroup> = emptyList(),
        var search_link: String = "",
        var search_text: String = "",
        var banner: CommonService? = null,
        var top: MainTypeBean? = null,
        var left: MainTypeBean? = null,
        var right: MainTypeBean? = null
) : Serializable
