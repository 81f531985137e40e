package app.ad.reward

import android.view.animation.Animation

/** An AnimationListener whose callbacks do nothing, so a subclass overrides only the ones it needs. */
abstract class BaseAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
