package app.boot.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import cn.briletia.gumpert.main.ui.boot.BootActivity
import kotlinx.android.synthetic.main.activity_boot.*

/** A box was picked and the lottery plays: the boxes can't be picked again. */
class BounceStartListener(private val activity: BootActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.lottery_left.visibility = View.INVISIBLE
        activity.lottery_center.visibility = View.INVISIBLE
        activity.lottery_right.visibility = View.INVISIBLE
    }
}
