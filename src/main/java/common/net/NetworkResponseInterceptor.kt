package common.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The app's answers are per user and per moment: a response from the network is stored with
 * no-cache, so the disk cache keeps it only for revalidation.
 */
class NetworkResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "no-cache")
            .build()
}
