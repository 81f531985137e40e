/*
 * A LinearLayout that draws a rounded, filled, outlined background from its shape_* XML attributes
 * when any are set.
 */
package cn.briletia.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.briletia.gumpert.common.shape.applyShape

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        applyShape(attrs)
    }
}
