package app.ad.reward

import android.view.animation.Animation

/** An Animation.AnimationListener that does nothing; subclasses override the steps they need. */
abstract class BaseAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
