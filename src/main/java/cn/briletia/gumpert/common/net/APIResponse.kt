package cn.briletia.gumpert.common.net

/**
 * The server's envelope: code 0 is success and carries data; any other code is an error
 * whose msg is shown to the user.
 */
data class APIResponse<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
) {
    fun isSuccess() = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
