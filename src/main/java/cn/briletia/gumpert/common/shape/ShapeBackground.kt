package cn.briletia.gumpert.common.shape

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import cn.briletia.gumpert.main.R

/**
 * Gives the view a rounded, filled, outlined background from its shape_* XML attributes
 * (solid colour, corner radius, stroke colour and width). A view with none of them keeps its own.
 */
internal fun View.applyShape(attrs: AttributeSet?) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView)
    if (a.indexCount > 0) {
        background = GradientDrawable().apply {
            setColor(a.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT))
            cornerRadius = a.getDimension(R.styleable.ShapeView_shape_radius, 0f)
            setStroke(a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0),
                a.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT))
        }
    }
    a.recycle()
}
