package app.boot.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import cn.briletia.gumpert.main.ui.boot.BootActivity

/** The lottery has played: the prize is claimed by signing in, in the login dialog. */
class LoginDialogAnimationListener(private val activity: BootActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!activity.isFinishing && !activity.getDialog().isAdded) {
            activity.getDialog().showNow(activity.supportFragmentManager, "抽奖登录")
        }
    }
}
