package common.net

import app.base.util.AppLog
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request the app sends and how long its answer took. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        AppLog.log("Http", "${request.method} ${request.url} -> ${response.code} (${System.currentTimeMillis() - start} ms)")
        return response
    }
}
