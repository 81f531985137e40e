/*
 * Serializable description of one tab, where type defaults to 0 and most text fields default to
 * empty.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class TabInfo(
    var type:Int = 0,
    var title:String = "",
    var page_type:String = "",
    var pid:String = "",
    var icon_url:String = "https://203.0.113.5/core/preview?fileId=530114&x=2560&y=1440&a=true",
    var onfocus_icon_url:String = "https://203.0.113.5/core/preview?fileId=530117&x=2560&y=1440&a=true",
    var target:String = ""
):Serializable
