package app.config

import android.content.Context
import app.base.core.common.util.store.prefs.PreferenceStore

/** The device's OAID and push token, as the OAID and push SDK callbacks stored them. */
object OaidRetryHelper {

    fun getOaid(context: Context): String = PreferenceStore.get(context, "umeng_oaid", "") as String

    fun getPushToken(context: Context): String = PreferenceStore.get(context, "umeng_device_token", "") as String
}
