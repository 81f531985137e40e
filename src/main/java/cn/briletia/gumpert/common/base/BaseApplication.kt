package cn.briletia.gumpert.common.base

import android.app.Application

/**
 * Keeps the application instance for code that has no Context at hand. onCreate runs the
 * warm-up hook c(), then the SDK hook d() once the user has agreed to the privacy terms.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        c()
        if (BaseAppInitializer.isAgreed(this)) d()
    }

    /** SDK set-up that needs the user's consent. */
    open fun d() {}

    /** Warm-up that needs no consent. */
    open fun c() {}

    companion object {
        lateinit var CONTEXT: Application

        @JvmStatic
        fun getInstance(): Application = CONTEXT

        val application: Application get() = CONTEXT
    }
}
