/*
 * Carries app-wide settings such as the tab list, advert and search flags, and an optional popup
 * item.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * is_show_package, close_search_text and open_grey have no defaults, so every construction must
 * supply them; the other fields may be omitted.
 */
data class AppConfig(var tabs: List<TabInfo> = emptyList(),
                     var open_advert: Boolean = false,
                     var is_channel_user: Boolean = false,
                     var search_white_domains: List<String> = emptyList(),
                     var is_show_package: Int,
                     var close_search_text: Int,
                     var open_grey: Boolean,
                     var detain_popup: SnappedGoods? = null,
                     var wrp_target: String = ""
) : Serializable
