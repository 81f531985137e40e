/*
 * Turns a request or a server envelope into an APIResult. call runs the request and turns a thrown
 * exception into an Error, and handleResponse unwraps the envelope. handleError builds the Errors
 * of these paths, keeping an APIException's code or else using -1.
 */
package app.mobile.client.common.net

import cn.briletia.gumpert.common.model.APIException
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.common.net.APIResponse
import kotlinx.coroutines.CancellationException
import java.io.IOException

/** Turns the server's envelope, or a failed request, into an APIResult. */
abstract class BaseApiClient {

    /** Runs a request; a failure to get an answer becomes an Error with status -1. */
    suspend fun <T> call(block: suspend () -> APIResult<T>): APIResult<T> =
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine stays cancelled rather than ending as a
            // network Error.
            throw e
        } catch (e: Exception) {
            // An APIException thrown by block keeps its own code and message, while any other
            // exception becomes code -1 with NETWORK_ERROR.
            handleError(e, NETWORK_ERROR)
        }

    suspend fun <T> request(block: suspend () -> APIResult<T>) = call(block)

    suspend fun <T> executeRequest(block: suspend () -> APIResult<T>): APIResult<T>? = call(block)

    fun <T : Any> handleResponse(response: APIResponse<out T?>): APIResult<T> {
        val data = response.data
        // Success needs both the success flag and non-null data; a successful answer with null
        // data becomes an Error carrying the server's code and msg.
        return if (response.isSuccess() && data != null) APIResult.Success(data)
        else handleError(APIException(response.code, response.msg), response.msg)
    }

    @JvmName("handleResponseExt")
    fun <T : Any> APIResponse<out T?>.handleResponse(): APIResult<T> = handleResponse(this)

    fun <T : Any> parseResponse(response: APIResponse<out T?>) = handleResponse(response)

    /** For answers that carry no data: success is enough. */
    fun handleAnyResponse(response: APIResponse<Any>): APIResult<Any> =
        if (response.isSuccess()) APIResult.Success(response.data ?: Unit)
        else handleError(APIException(response.code, response.msg), response.msg)

    @Throws(IOException::class)
    open fun handleError(exception: Exception, errorMessage: String): APIResult.Error =
        APIResult.Error(exception as? APIException ?: APIException(-1, errorMessage))

    companion object {
        const val NETWORK_ERROR = "网络异常，请稍后重试"
    }
}
