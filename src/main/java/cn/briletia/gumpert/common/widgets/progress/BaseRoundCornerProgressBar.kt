/*
 * Draws a progress bar as up to three rounded rectangles in one pass: background, secondary
 * progress, then progress on top. The progress setters clamp to 0..max and copy the value into a
 * shown field that onDraw reads, so subclasses can move the shown value on their own to animate.
 * barLeft lets a subclass reserve a strip on the left. max and both progress values go into the
 * view's saved state.
 */
package cn.briletia.gumpert.common.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import ui.progress.BaseProgressBarStateCreator

/**
 * A progress bar of rounded bars: the background, then the secondary progress, then the progress,
 * each as long as its share of max. Subclasses may keep part of the bar (left of barLeft) for
 * something else.
 */
abstract class BaseRoundCornerProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Must stay above zero: onDraw divides by it, and coerceIn(0f, max) in the setters throws when
     * max is negative.
     */
    var max = 100f
        set(value) { field = value; invalidate() }
    open var progress = 0f
        set(value) { field = value.coerceIn(0f, max); shownProgress = field }
    open var secondaryProgress = 0f
        set(value) { field = value.coerceIn(0f, max); shownSecondaryProgress = field }

    /** What is drawn now; an animated bar moves these towards progress and secondaryProgress. */
    protected var shownProgress = 0f
        set(value) { field = value; invalidate() }
    protected var shownSecondaryProgress = 0f
        set(value) { field = value; invalidate() }

    /**
     * 5 dp in pixels, used for both corner radii of every bar.
     */
    var radius = 5 * resources.displayMetrics.density
    var progressColor = Color.parseColor("#FF3B30")
    var secondaryProgressColor = Color.parseColor("#FFB3AE")
    var progressBackgroundColor = Color.parseColor("#E5E5E5")

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    protected open fun barLeft() = 0f

    override fun onDraw(canvas: Canvas) {
        val left = barLeft()
        // Bars share the width right of barLeft: width 300, barLeft 40 and progress 50 of 100 draw
        // a progress bar 130 px long.
        val length = width - left
        drawBar(canvas, left, length, progressBackgroundColor)
        // Drawn before the progress, so the progress covers it where they overlap.
        drawBar(canvas, left, length * shownSecondaryProgress / max, secondaryProgressColor)
        drawBar(canvas, left, length * shownProgress / max, progressColor)
    }

    private fun drawBar(canvas: Canvas, left: Float, length: Float, color: Int) {
        // Skips empty bars, such as progress 0, so no sliver is drawn.
        if (length <= 0f) return
        paint.color = color
        canvas.drawRoundRect(RectF(left, 0f, left + length, height.toFloat()), radius, radius, paint)
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()).also {
        it.max = max
        it.progress = progress
        it.secondaryProgress = secondaryProgress
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.superState)
        max = state.max
        // max is restored before progress, so the clamp uses the saved max, not the current one.
        progress = state.progress
        secondaryProgress = state.secondaryProgress
    }

    class SavedState : BaseSavedState {
        var max = 100f
        var progress = 0f
        var secondaryProgress = 0f

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) { read(source) }
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) { read(source) }

        /**
         * Same order as writeToParcel: max, progress, secondaryProgress.
         */
        private fun read(source: Parcel) {
            max = source.readFloat()
            progress = source.readFloat()
            secondaryProgress = source.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(max)
            out.writeFloat(progress)
            out.writeFloat(secondaryProgress)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = BaseProgressBarStateCreator()
        }
    }
}
