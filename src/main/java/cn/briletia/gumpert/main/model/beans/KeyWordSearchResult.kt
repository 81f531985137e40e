/*
 * Carries a keyword search outcome: two button labels with their target links, a supplier id and
 * optional goods info.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class KeyWordSearchResult(
        var is_logCal: Boolean = false,
        var button_txt: String = "立即搜索", // 按钮文字
        var compare_button_txt: String = "比价购买，全网搜索", // 比价购买按钮文字
        var link: String = "", // 按钮跳转的页面
        var compare_link: String = "", // 比价购买按钮跳转地址
        var supplier_id: Int = 0,
        var goods_info: RecommendGood? = null
) : Serializable
