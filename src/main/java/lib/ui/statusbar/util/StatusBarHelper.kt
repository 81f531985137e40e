/*
 * Both overloads ask ImmersionBar for the status bar height in px, from an activity or from a
 * fragment.
 */
package lib.ui.statusbar.util

import android.app.Activity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/** The status bar's height in px. */
object StatusBarHelper {
    fun getStatusBarHeight(activity: Activity): Int = ImmersionBar.getStatusBarHeight(activity)
    fun getStatusBarHeight(fragment: Fragment): Int = ImmersionBar.getStatusBarHeight(fragment)
}
