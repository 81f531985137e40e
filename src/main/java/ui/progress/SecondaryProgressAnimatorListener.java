/*
 * Animator listener that clears the progress bar's secondary-animation flag when its animation
 * ends or is cancelled, and on end also calls onSecondaryProgressAnimationEnd.
 */
package ui.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.briletia.gumpert.common.widgets.progress.AnimatedRoundCornerProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SecondaryProgressAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatedRoundCornerProgressBar progressBar;

    @Override
    public void onAnimationEnd(@NotNull Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The flag is cleared before the callback, so onSecondaryProgressAnimationEnd sees the bar
        // as no longer animating.
        progressBar._isSecondaryProgressAnimating = false;
        progressBar.onSecondaryProgressAnimationEnd();
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Only the flag is cleared here; Animator also calls onAnimationEnd after a cancel.
        progressBar._isSecondaryProgressAnimating = false;
    }

    public SecondaryProgressAnimatorListener(AnimatedRoundCornerProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
