/*
 * Draws a label over an animated round-corner bar, right-aligned just inside the end of the shown
 * progress, so it moves as the bar slides. The label is progressText, drawn in white at 12 sp, and
 * it is kept in the saved view state.
 */
package cn.briletia.gumpert.common.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import ui.progress.TextProgressBarStateCreator

/** A round-corner progress bar with a text (e.g. "60%") drawn at the end of its progress. */
class TextRoundCornerProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AnimatedRoundCornerProgressBar(context, attrs) {

    var progressText = ""
        set(value) { field = value; invalidate() }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.RIGHT
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Uses the whole width, not barLeft, and never less than the text width plus radius: width
        // 200 and shown 10 of 100 give 20, and text 30 px with radius 10 raise it to 40.
        val end = (width * shownProgress / max).coerceAtLeast(textPaint.measureText(progressText) + radius)
        // Right-aligned at end − radius (x 30 in that case); the baseline (height − ascent −
        // descent)/2 centres the glyphs, since ascent is negative.
        canvas.drawText(progressText, end - radius, (height - textPaint.ascent() - textPaint.descent()) / 2, textPaint)
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()).also {
        it.progressText = progressText
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.superState)
        progressText = state.progressText
    }

    class SavedState : BaseSavedState {
        var progressText = ""

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) { progressText = source.readString() ?: "" }
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) { progressText = source.readString() ?: "" }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(progressText)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = TextProgressBarStateCreator()
        }
    }
}
