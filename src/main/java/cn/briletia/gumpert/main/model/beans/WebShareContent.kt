package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 网页或路由交给分享面板的内容。shareType 由字段推出，不随 JSON 传：有 picurl 或 picurls 时为图片分享，
 * 否则有 link 时为网页分享，都没有时为 EMPTY。
 */
data class WebShareContent(
    var picurl: String = "",
    var picurls: List<String> = emptyList(),
    var link: String = "",
    var title: String = "",
    var summary: String = "",
    var imgurl: String = ""
) : Serializable {

    enum class ShareType { PIC, WEB, EMPTY }

    // Gson may leave fields null when the JSON sends null, hence the null-tolerant checks.
    val shareType: ShareType
        get() = when {
            !picurl.isNullOrBlank() || !picurls.isNullOrEmpty() -> ShareType.PIC
            !link.isNullOrBlank() -> ShareType.WEB
            else -> ShareType.EMPTY
        }
}
