/*
 * Reads screen sizes and density from a context's display metrics, or from the system resources in
 * the overloads that take no context.
 */
package app.mobile.client.common.util

import android.content.Context
import android.content.res.Resources
import android.view.View

/** The screen's size in px, its dpi and density. */
object ScreenInfoUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
    fun getDpi(context: Context): Int = context.resources.displayMetrics.densityDpi
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    fun dp2px(context: Context, dp: Int): Int = (dp * getDensity(context) + 0.5f).toInt()
    fun dp2px(view: View, dp: Int): Int = dp2px(view.context, dp)
}
