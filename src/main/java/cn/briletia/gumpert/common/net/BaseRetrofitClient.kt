/*
 * Builds Retrofit services that share one lazily built OkHttp client, with 15-second timeouts and
 * Gson decoding of bodies.
 */
package cn.briletia.gumpert.common.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Builds Retrofit services on one OkHttp client that subclasses set up in handleBuilder. */
abstract class BaseRetrofitClient {

    /**
     * Built on the first getService call; handleBuilder runs once, after the default timeouts, so
     * a subclass can override them.
     */
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        handleBuilder(builder)
        builder.build()
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * A new Retrofit per call; Retrofit rejects a baseUrl that does not end in a slash.
     */
    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
}
