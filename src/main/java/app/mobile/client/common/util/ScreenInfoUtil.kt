package app.mobile.client.common.util

import android.content.Context
import android.view.View
import cn.briletia.gumpert.common.base.BaseApplication

/** The screen's size in px, its dpi and density. */
object ScreenInfoUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    fun getDpi(context: Context): Int = context.resources.displayMetrics.densityDpi
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    fun getScreenWidth(): Int = getScreenWidth(BaseApplication.CONTEXT)

    fun dp2px(context: Context, dp: Int): Int = (dp * getDensity(context) + 0.5f).toInt()
    fun dp2px(view: View, dp: Int): Int = dp2px(view.context, dp)
}
