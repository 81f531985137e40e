package cn.briletia.gumpert.common.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import java.security.MessageDigest

/** Checks and formats of the texts the app shows and reads. */
object StringUtils {
    private val PHONE = Regex("^1\\d{10}$")
    private val SMS_CODE = Regex("^\\d{4,6}$")
    private val SIGNS = "￥¥"

    /** The size, relative to the number, of a sign or unit beside it. */
    private const val SMALL = 0.6f

    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
    fun isNotEmpty(text: CharSequence?) = !text.isNullOrEmpty()

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isPhoneNumber(text: String?) = text != null && PHONE.matches(text)

    /** An SMS code: 4 to 6 digits. */
    fun isSmsCode(text: String?) = text != null && SMS_CODE.matches(text)

    /** A price "￥12.5": the leading currency sign smaller than the number. */
    fun formatPrice(text: String): CharSequence = shrink(text) { i, c -> i == 0 && c in SIGNS }

    /** An amount "12元", "¥12.5", "返": every sign, unit or word smaller than the number. */
    fun formatAmount(text: String): CharSequence = shrink(text) { _, c -> !c.isDigit() && c != '.' }

    /** An amount "12元": the unit 元 at its end smaller than the number. */
    fun limitTextSize(text: String): CharSequence = shrink(text) { i, c -> i == text.length - 1 && c == '元' }

    /** The text without blanks or line breaks. */
    fun clean(text: String): CharSequence = text.replace(Regex("\\s"), "")

    /** A cache key for text: the hex MD5 of it. */
    fun toKey(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun shrink(text: String, small: (Int, Char) -> Boolean): CharSequence {
        val spannable = SpannableString(text)
        text.forEachIndexed { i, c ->
            if (small(i, c)) spannable.setSpan(RelativeSizeSpan(SMALL), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
