package cn.briletia.gumpert.main.ui.goods

import android.view.View
import cn.briletia.gumpert.main.R

/** The subsidy dialog's buttons on the goods detail page: watch another reward ad, or buy now. */
class GoodsSubsidyListener(private val activity: GoodsDetailActivity) : SubsidyDialog.SubsidyListener {
    override fun onPlayReward() = activity.showRewardDialog()

    override fun onBuyNow() = activity.onBuyClick(activity.findViewById<View>(R.id.btn_to_buy))
}
