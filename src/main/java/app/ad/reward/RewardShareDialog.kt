/*
 * Shows a panel of share targets for a ShareAction built by the caller. show stores the action on
 * a new dialog and displays it, and onViewCreated wires the three buttons. A platform tap then
 * sets that platform on the stored action, sends it and closes the panel.
 */
package app.ad.reward

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.briletia.gumpert.main.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA

/** The share panel: a tap on a platform shares the prepared ShareAction there and closes it. */
class RewardShareDialog : DialogFragment(R.layout.dialog_reward_share) {
    /**
     * Set only by show, never saved with the fragment's state, so if the system rebuilds the
     * dialog this is null and a platform tap just closes the panel.
     */
    private var shareAction: ShareAction? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_share_wechat).setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        view.findViewById<View>(R.id.tv_share_circle).setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
    }

    private fun share(platform: SHARE_MEDIA) {
        shareAction?.setPlatform(platform)?.share()
        dismiss()
    }

    companion object {
        fun show(shareAction: ShareAction, fm: FragmentManager) {
            RewardShareDialog().also { it.shareAction = shareAction }.show(fm, "RewardShareDialog")
        }
    }
}
