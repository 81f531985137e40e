/*
 * Converts between JSON text and objects through one shared Gson instance.
 */
package app.common.utils

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun toJson(any: Any?): String = gson.toJson(any)
}
