/*
 * An EditText whose shape_* XML attributes, when any are set, replace its background with a
 * rounded, filled, outlined one.
 */
package cn.briletia.gumpert.common.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import cn.briletia.gumpert.common.shape.applyShape

class ShapeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        applyShape(attrs)
    }
}
