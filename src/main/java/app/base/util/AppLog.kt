package app.base.util

import android.util.Log

/** The app's log, off unless setLogEnable(true); errors are always logged. */
object AppLog {
    private var enabled = false

    fun setLogEnable(enable: Boolean) {
        enabled = enable
    }

    fun log(tag: String, msg: String) {
        if (enabled) Log.i(tag, msg)
    }

    fun d(tag: String, msg: String) = log(tag, msg)
    fun debug(tag: String, msg: String) = log(tag, msg)

    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
