/*
 * Holds one home showcase group's display settings, Java-serializable via java.io.Serializable.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Every field has a default: show_type starts at 1, class_activity at null, strings empty.
 */
data class HomeShowcaseGroup(
    var type: Int = 0,
    var supplier_name: String = "",
    var title: String = "",
    var icon: String = "",
    var show_type: Int = 1,
    var class_activity: CommonService? = null,
    var title_icon: String = "",
    var onfocus_title_icon: String = "",
    var subtitle: String = ""
) : Serializable
