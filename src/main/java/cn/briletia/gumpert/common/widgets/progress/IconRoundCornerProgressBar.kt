/*
 * Puts an icon in a square as tall as the view at the left end of an animated round-corner bar and
 * starts the bars after it. iconResource 0 means no icon and no shift. The resource id is kept in
 * the saved view state.
 */
package cn.briletia.gumpert.common.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import ui.progress.IconProgressBarStateCreator

/** A round-corner progress bar with an icon in a square at its left end. */
class IconRoundCornerProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AnimatedRoundCornerProgressBar(context, attrs) {

    var iconResource = 0
        set(value) { field = value; invalidate() }

    /**
     * The reserved strip is as wide as the view is tall: at height 24 px the bars start at x 24.
     */
    override fun barLeft() = if (iconResource != 0) height.toFloat() else 0f

    override fun onDraw(canvas: Canvas) {
        // Resolved again on every draw and drawn first, inside the strip that barLeft keeps free
        // of bars.
        if (iconResource != 0) ContextCompat.getDrawable(context, iconResource)?.run {
            setBounds(0, 0, height, height)
            draw(canvas)
        }
        super.onDraw(canvas)
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()).also {
        it.iconResource = iconResource
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.superState)
        // Set after the base restore; its setter invalidates, so the icon and the shifted bars
        // redraw.
        iconResource = state.iconResource
    }

    class SavedState : BaseSavedState {
        var iconResource = 0

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) { iconResource = source.readInt() }
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) { iconResource = source.readInt() }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(iconResource)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = IconProgressBarStateCreator()
        }
    }
}
