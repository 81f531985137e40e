package app.ad.reward

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/** Lays a page out under a transparent status bar (the splash's full-screen look). */
object ImmersionHelper {
    fun applyTo(activity: Activity) {
        ImmersionBar.with(activity).transparentStatusBar().init()
    }
}
