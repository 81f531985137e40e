package cn.briletia.gumpert.common.model

/** The outcome of a request: its data, or the server's status and message. */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val exception: APIException) : APIResult<Nothing>()
}

/** status is the server's code, or -1 where the request did not get an answer. */
class APIException(val status: Int, val msg: String) : Exception(msg)
