/*
 * Lets the round-corner bar slide to a new value instead of jumping. Each setter stores the target
 * through the base class, which clamps it and snaps the shown value; then, if animationEnabled, a
 * ValueAnimator runs from the previously shown value to the clamped target, writing each frame
 * into shownProgress or shownSecondaryProgress. Each animator gets a listener built with this bar.
 * Only animationEnabled is added to the saved view state.
 */
package cn.briletia.gumpert.common.widgets.progress

import android.animation.ValueAnimator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import ui.progress.AnimatedProgressBarStateCreator
import ui.progress.PrimaryProgressAnimatorListener
import ui.progress.SecondaryProgressAnimatorListener

/** A round-corner progress bar whose bars slide to a new value when animationEnabled is set. */
open class AnimatedRoundCornerProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseRoundCornerProgressBar(context, attrs) {

    var animationEnabled = false
    var animationDuration = 300L

    @JvmField
    var _isProgressAnimating = false
    @JvmField
    var _isSecondaryProgressAnimating = false

    private var progressAnimator: ValueAnimator? = null
    private var secondaryProgressAnimator: ValueAnimator? = null

    override var progress: Float
        get() = super.progress
        set(value) {
            // Read before the super setter snaps shownProgress to the target; the animator's first
            // frame sets it back to from.
            val from = shownProgress
            super.progress = value
            if (!animationEnabled) return
            // Cancelling the running slide makes a new value set mid-way start from where the bar
            // is drawn now, not from the old target.
            progressAnimator?.cancel()
            _isProgressAnimating = true
            // Animates to super.progress, the clamped value: set 150 with max 100 and the bar
            // slides to 100.
            progressAnimator = animate(from, super.progress) { shownProgress = it }
                .apply { addListener(PrimaryProgressAnimatorListener(this@AnimatedRoundCornerProgressBar)); start() }
        }

    override var secondaryProgress: Float
        get() = super.secondaryProgress
        set(value) {
            val from = shownSecondaryProgress
            super.secondaryProgress = value
            if (!animationEnabled) return
            secondaryProgressAnimator?.cancel()
            _isSecondaryProgressAnimating = true
            secondaryProgressAnimator = animate(from, super.secondaryProgress) { shownSecondaryProgress = it }
                .apply { addListener(SecondaryProgressAnimatorListener(this@AnimatedRoundCornerProgressBar)); start() }
        }

    /**
     * Built but not started; each caller adds its listener, then starts it.
     */
    private fun animate(from: Float, to: Float, show: (Float) -> Unit) = ValueAnimator.ofFloat(from, to).apply {
        duration = animationDuration
        addUpdateListener { show(it.animatedValue as Float) }
    }

    /** Called when the progress has reached its value. */
    open fun onProgressAnimationEnd() {}

    /** Called when the secondary progress has reached its value. */
    open fun onSecondaryProgressAnimationEnd() {}

    /**
     * max and progress travel in the base class's state, nested here as superState.
     */
    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()).also {
        it.animationEnabled = animationEnabled
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) return super.onRestoreInstanceState(state)
        // The base restore sets progress while animationEnabled is still as before (false on a new
        // view), so restored values need not animate.
        super.onRestoreInstanceState(state.superState)
        animationEnabled = state.animationEnabled
    }

    class SavedState : BaseSavedState {
        var animationEnabled = false

        constructor(superState: Parcelable?) : super(superState)
        /**
         * Reads the one int that writeToParcel appends after the superclass fields; 1 means
         * enabled.
         */
        constructor(source: Parcel) : super(source) { animationEnabled = source.readInt() == 1 }
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) { animationEnabled = source.readInt() == 1 }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (animationEnabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = AnimatedProgressBarStateCreator()
        }
    }
}
