package cn.briletia.gumpert.main.utils

import android.app.Activity
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Flies the coupon into the buy button: once container (the surface the flight is drawn on) has
 * been laid out, the coupon shrinks while it moves onto the button, then it goes away and onEnd runs.
 */
class CouponAnimator {
    var duration = 800L

    fun play(activity: Activity, coupons: LottieAnimationView, buy: LottieAnimationView, container: View, onEnd: () -> Unit) {
        container.post {
            val from = IntArray(2).also { coupons.getLocationInWindow(it) }
            val to = IntArray(2).also { buy.getLocationInWindow(it) }
            coupons.animate()
                .translationXBy((to[0] + buy.width / 2 - from[0] - coupons.width / 2).toFloat())
                .translationYBy((to[1] + buy.height / 2 - from[1] - coupons.height / 2).toFloat())
                .scaleX(0.2f).scaleY(0.2f)
                .setDuration(duration)
                .withEndAction {
                    coupons.visibility = View.GONE
                    if (!activity.isFinishing) onEnd()
                }
                .start()
        }
    }
}
