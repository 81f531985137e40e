package cn.briletia.gumpert.main

import android.content.Context

import app.base.core.common.util.store.prefs.PreferenceStore
import app.crash.CrashGuard
import app.lifecycle.AppLifecycleCallbacks
import app.setup.CrashHandler
import app.setup.MainAppInitializer

import cn.briletia.gumpert.common.base.BaseApplication
import com.blankj.utilcode.util.Utils

class LetSaveApplication : BaseApplication() {
    var showPackage : Int = 0

    override val initializer get() = MainAppInitializer

    /**
     * The base context must be attached by super before the preference can be read or the crash
     * handler installed.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The cast throws if the stored value is not an Int.
        showPackage = PreferenceStore.get(this, "IS_SHOW_PACKAGE", 0) as Int
        // Installed here, before onCreate, so crashes during later startup are handled too.
        CrashGuard.install(base, CrashHandler())
    }

    override fun initSdks() {
        MainAppInitializer.initAll(this)
    }

    override fun warmUp() {
        MainAppInitializer.getUserAgent(this)
    }

    override fun onCreate() {
        super.onCreate()
        // utilcodex sets itself up from a manifest provider, which the Robolectric host creates only on use;
        // without it LogUtils fails off the main thread.
        Utils.init(this)
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
        // Runs only after super.onCreate has finished.
        MainAppInitializer.initTbsSdk(this)
    }

}
