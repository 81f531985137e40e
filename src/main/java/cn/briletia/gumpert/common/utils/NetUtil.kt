/*
 * Reads the transport of the active network from ConnectivityManager through
 * BaseApplication.CONTEXT, so BaseApplication.onCreate must have run first, or the lateinit read
 * throws.
 */
package cn.briletia.gumpert.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import cn.briletia.gumpert.common.base.BaseApplication

/** The kind of network the device is on. */
object NetUtil {

    enum class ConnectionType(val value: String) { WIFI("wifi"), CELLULAR("cellular"), ETHERNET("ethernet"), NONE("none") }

    fun getConnectionType(): ConnectionType {
        val cm = BaseApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as NONE.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return ConnectionType.NONE
        // The order sets precedence: a network with both Wi-Fi and cellular transports reports
        // WIFI.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            else -> ConnectionType.NONE
        }
    }

    /** "WIFI", "MOBILE", "ETHERNET" or "NONE". */
    fun getNetworkType(): String = when (getConnectionType()) {
        // The CELLULAR kind is named MOBILE in this string, not its value "cellular".
        ConnectionType.WIFI -> "WIFI"
        ConnectionType.CELLULAR -> "MOBILE"
        ConnectionType.ETHERNET -> "ETHERNET"
        ConnectionType.NONE -> "NONE"
    }
}
