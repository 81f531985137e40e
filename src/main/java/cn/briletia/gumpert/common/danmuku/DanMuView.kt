package cn.briletia.gumpert.common.danmuku

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A strip where barrage items float from the right edge to the left and go away. prepare() clears
 * it before a new run of items.
 */
class DanMuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var duration = 5000L

    fun prepare() {
        removeAllViews()
    }

    fun add(item: View) {
        addView(item)
        item.translationX = width.toFloat()
        item.animate().translationX(-width.toFloat()).setDuration(duration)
            .withEndAction { removeView(item) }.start()
    }
}
