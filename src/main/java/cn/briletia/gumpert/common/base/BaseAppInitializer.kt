package cn.briletia.gumpert.common.base

import android.content.Context

/**
 * Start-up steps of the app: preInit needs no consent, init and postInit run once the user has
 * agreed to the privacy terms, initDeferred runs when the agreement is given later in the run.
 * The agreement is one flag, PREF_PRIVATE_REMIND_SHOWED in the default preferences file.
 */
abstract class BaseAppInitializer {
    abstract fun preInit(application: BaseApplication)
    abstract fun init(application: BaseApplication)
    abstract fun postInit(application: BaseApplication)
    abstract fun initDeferred()

    fun isAgreed(context: Context) = Companion.isAgreed(context)
    fun hasPermission(context: Context) = isAgreed(context)

    fun setAgreed(context: Context) {
        if (isAgreed(context)) return
        prefs(context).edit().putBoolean(PREF_AGREED, true).apply()
        initDeferred()
    }

    fun markAgreed(context: Context) = setAgreed(context)

    companion object {
        const val PREF_AGREED = "PREF_PRIVATE_REMIND_SHOWED"

        private fun prefs(context: Context) =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        fun isAgreed(context: Context) = prefs(context).getBoolean(PREF_AGREED, false)
    }
}
