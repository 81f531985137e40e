package cn.briletia.gumpert.common.utils

/** Checks and formats of the texts the app shows and reads. */
object StringUtils {
    private val PHONE = Regex("^1\\d{10}$")
    private val SMS_CODE = Regex("^\\d{4,6}$")

    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
    fun isNotEmpty(text: CharSequence?) = !text.isNullOrEmpty()

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isPhoneNumber(text: String?) = text != null && PHONE.matches(text)

    /** An SMS code: 4 to 6 digits. */
    fun isSmsCode(text: String?) = text != null && SMS_CODE.matches(text)
}
