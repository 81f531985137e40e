package app.boot.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import cn.briletia.gumpert.main.ui.boot.BootActivity
import kotlinx.android.synthetic.main.activity_boot.*

/** The boot animation has played: the three lottery boxes can be picked. */
class BounceEndListener(private val activity: BootActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.lottery_left.visibility = View.VISIBLE
        activity.lottery_center.visibility = View.VISIBLE
        activity.lottery_right.visibility = View.VISIBLE
    }
}
