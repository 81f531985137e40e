package app.mobile.client.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.net.URLEncoder

/** The device and app facts sent in the request headers, each as ASCII text ("" where not readable). */
object DeviceInfoUtil {

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The app's label, URL-encoded, since a header value must be ASCII. */
    fun getAppName(context: Context): String =
        URLEncoder.encode(context.applicationInfo.loadLabel(context.packageManager).toString(), "UTF-8")

    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Android hides the MAC address from apps. */
    fun getMacAddress(context: Context): String = ""

    /** Android hides the IMSI and the IMEI from apps that are not the system's. */
    fun getImsi(context: Context): String = ""
    fun getImei(context: Context): String = ""
}
