/*
 * Animator listener that clears the progress bar's primary-animation flag when its animation ends
 * or is cancelled, and on end also calls onProgressAnimationEnd.
 */
package ui.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.briletia.gumpert.common.widgets.progress.AnimatedRoundCornerProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrimaryProgressAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatedRoundCornerProgressBar progressBar;

    @Override
    public void onAnimationEnd(@NotNull Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The flag is cleared before the callback, so onProgressAnimationEnd sees the bar as no
        // longer animating.
        progressBar._isProgressAnimating = false;
        progressBar.onProgressAnimationEnd();
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Only the flag is cleared here; Animator also calls onAnimationEnd after a cancel.
        progressBar._isProgressAnimating = false;
    }

    public PrimaryProgressAnimatorListener(AnimatedRoundCornerProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
