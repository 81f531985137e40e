package cn.briletia.gumpert.common.base

import android.app.Application

/**
 * Keeps the application instance for code that has no Context at hand. onCreate runs the
 * initializer's preInit and the warm-up hook warmUp(), then its init and postInit once the user has
 * agreed to the privacy terms (an agreement given later runs its initDeferred).
 */
abstract class BaseApplication : Application() {

    open val initializer: BaseAppInitializer? get() = null

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        initializer?.preInit(this)
        warmUp()
        if (BaseAppInitializer.isAgreed(this)) {
            initializer?.init(this)
            initializer?.postInit(this)
        }
    }

    /** SDK set-up that needs the user's consent. */
    open fun initSdks() {}

    /** Warm-up that needs no consent. */
    open fun warmUp() {}

    companion object {
        lateinit var CONTEXT: Application

        @JvmStatic
        fun getInstance(): Application = CONTEXT

        val application: Application get() = CONTEXT
    }
}
