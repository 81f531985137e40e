/*
 * Reads and writes single settings, picking the typed getter from the default's runtime type and
 * the typed putter from the value's runtime type.
 */
package app.base.core.common.util.store.prefs

import android.content.Context

/** Key-value settings in SharedPreferences; file null is the app's default preferences file. */
object PreferenceStore {

    private fun prefs(context: Context, file: String?) =
        context.getSharedPreferences(file ?: (context.packageName + "_preferences"), Context.MODE_PRIVATE)

    /** The stored value, of the type of default; default where nothing is stored. */
    @JvmStatic
    @JvmOverloads
    fun get(context: Context, key: String, default: Any?, file: String? = null): Any? {
        val p = prefs(context, file)
        // Checked first so a missing key returns default exactly as given, null included, without
        // calling a typed getter.
        if (!p.contains(key)) return default
        // Default 0 reads with getInt and default "" or null with getString, so the default must
        // have the type the value was put with.
        return when (default) {
            is Boolean -> p.getBoolean(key, default)
            is Int -> p.getInt(key, default)
            is Long -> p.getLong(key, default)
            is Float -> p.getFloat(key, default)
            else -> p.getString(key, default as String?)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun put(context: Context, key: String, value: Any?, file: String? = null) {
        val e = prefs(context, file).edit()
        when (value) {
            // Removing the key makes a later get return its default.
            null -> e.remove(key)
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        // apply writes to disk in the background, while later reads already see the change.
        e.apply()
    }
}
