/*
 * An ImageView whose shape_* XML attributes, when any are set, give it a rounded, filled, outlined
 * background behind the picture.
 */
package cn.briletia.gumpert.common.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.briletia.gumpert.common.shape.applyShape

class ShapeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init {
        applyShape(attrs)
    }
}
