/*
 * A ConstraintLayout that draws a rounded, filled, outlined background from its shape_* XML
 * attributes when any are set.
 */
package cn.briletia.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.briletia.gumpert.common.shape.applyShape

class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        applyShape(attrs)
    }
}
