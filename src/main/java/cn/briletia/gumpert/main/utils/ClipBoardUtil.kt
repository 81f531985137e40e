/*
 * Reads the current clipboard text and sorts it into one TokenDecryptResult. decryptClipboard
 * drives the flow. readClipboardText fetches the text, then the app-token, Taobao-token and URL
 * matchers are tried in that order, and the first non-null result wins. Text that none of them
 * match comes back as SEARCH with the whole text. The regex strings and currencySymbols are
 * read-only inputs shared by the matchers.
 */
package cn.briletia.gumpert.main.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import app.base.util.AppLog
import java.io.Serializable
import java.util.regex.Pattern

object ClipBoardUtil {
    enum class TokenType {
        BRILETIA,
        TAOBAO,
        URL,
        SEARCH
    }
    data class TokenDecryptResult(var type:TokenType = TokenType.BRILETIA, var matchedContent:String ="", var originContent:String = ""):
        Serializable
    @Volatile var dialogShowing = false
    /**
     * Both X characters are replaced by one currency symbol. The lookarounds keep the symbols out
     * of the match, and the lazy .*? stops at the next symbol, so "€ab12€cd€" with € yields
     * "ab12".
     */
    val betweenXRegex = "(?<=X).*?(?=X)"
    /**
     * Matches 8 to 12 ASCII letters or digits with a non-ASCII, non-word character on each side (a
     * space is also allowed after them). The framing characters are part of the match, so
     * "￥AbCd1234￥" is returned whole.
     */
    val taobaoTokenRegex = "[^\\w\\x20-\\x7E][A-Za-z0-9]{8,12}[^\\w\\x21-\\x7e]"
    val urlRegex = "[a-zA-z]+://[^\\s]*[a-zA-z0-9]"

    val currencySymbols =
        arrayOf("฿", "₩", "₢", "€", "₤", "₪")
    /**
     * Returns "" when there is no clip, no description, or the first MIME type is neither plain
     * text nor HTML; only the first item is read.
     */
    private fun readClipboardText(context: Context):String{
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!clipboardManager.hasPrimaryClip()) {
            return ""
        }
        var clipData: ClipData? = clipboardManager.primaryClip
        var desc = clipboardManager.primaryClipDescription?:return ""
        if (desc.mimeTypeCount > 0 && ("text/plain" == desc.getMimeType(0) || "text/html" == desc.getMimeType(0) )) {
            return clipData!!.getItemAt(0)?.text?.toString()?:""
        }
        return ""
    }
    /**
     * Runs only when the text contains the app_name string. Symbols are tried in array order, and
     * the first symbol whose pattern finds a match decides the result.
     */
    private fun matchBriletiaToken(content:String):TokenDecryptResult? {
        var outString:String = ""
        // the token sits between two identical currency symbols
        if(content.contains(BaseApplication.CONTEXT.getString(R.string.app_name))) {
            for (symbol in currencySymbols) {
                if (content.contains(symbol)) {
                    val pattern = Pattern.compile(betweenXRegex.replace("X", symbol))
                    val matcher = pattern.matcher(content)
                    if (matcher.find()) {
                        outString = matcher.group(0)
                        break
                    }
                }
            }
        }
        return if(outString.isNotEmpty())
            TokenDecryptResult(TokenType.BRILETIA, outString, content)
        else
            null
    }
    private fun matchTaobaoToken(content:String):TokenDecryptResult? {
        var outString:String = ""
        var pattern = Pattern.compile(taobaoTokenRegex)
        var matcher = pattern.matcher(content)
        if(matcher.find()) {
            outString = matcher.group(0)
        }
        return if(outString.isNotEmpty())
            TokenDecryptResult(TokenType.TAOBAO, outString, content)
        else
            null
    }
    private fun matchUrlToken(content:String):TokenDecryptResult? {
        var outString:String = ""
        var pattern = Pattern.compile(urlRegex)
        var matcher = pattern.matcher(content)
        if(matcher.find()) {
            outString = matcher.group(0)
        }
        return if(outString.isNotEmpty())
            TokenDecryptResult(TokenType.URL, outString, content)
        else
            null
    }
    fun clearClipboard(context: Context){
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the primary clip with an empty plain-text clip, so a later decryptClipboard
        // reads "" and returns null.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""))
    }
    /**
     * Text holding both an app token and a URL is reported as BRILETIA. Any non-empty text falls
     * back to SEARCH, so null means an empty or unreadable clipboard.
     */
    fun decryptClipboard(context: Context): TokenDecryptResult? {
        AppLog.log("ClipBoardUtil", "getDecryptText :")

        var content = readClipboardText(context)
        if (StringUtils.isEmpty(content))
            return null
        AppLog.log("ClipBoardUtil", "getDecryptText :$content")
        var briletia = matchBriletiaToken(content)
        if (briletia != null)
            return briletia
        var taobao = matchTaobaoToken(content)
        if(taobao != null)
            return taobao
        var url = matchUrlToken(content)
        if(url != null)
            return url
        return TokenDecryptResult(TokenType.SEARCH, content, content)
    }
}
