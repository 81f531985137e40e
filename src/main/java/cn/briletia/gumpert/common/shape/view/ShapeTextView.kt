/*
 * A TextView whose shape_* XML attributes, when any are set, give it a rounded, filled, outlined
 * background behind its text.
 */
package cn.briletia.gumpert.common.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.briletia.gumpert.common.shape.applyShape

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        applyShape(attrs)
    }
}
