/*
 * Shows a subsidy offer for one Discount. onCreate inflates the layout, fills the title image,
 * prices and tip from the Discount, and builds a sentence in which the amount and the low price
 * are colored. The reward and buy buttons call the matching SubsidyListener method if one is set,
 * and every button then dismisses the dialog. setSubsidyListener returns the dialog so the call
 * can be chained. The listener is read only when a button is tapped, so it can be set before or
 * after the dialog is shown.
 */
package cn.briletia.gumpert.main.ui.goods

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.Discount
import cn.briletia.gumpert.main.widget.dialog.BaseMyDialog

import app.core.base.common.util.ext.image.loadImage

import kotlinx.android.synthetic.main.dialog_subsidy.*

class SubsidyDialog(context: Context, val discount: Discount) : BaseMyDialog(context) {


    // Callbacks for the two action buttons; each runs before the dialog dismisses itself.
    interface SubsidyListener{
        fun onPlayReward()
        fun onBuyNow()
    }

    private var subsidyListener:SubsidyListener? = null

    private fun onPlayRewardClick(view:View){
        subsidyListener?.onPlayReward()
        dismiss()
    }

    private fun onBuyNowClick(view:View){
        subsidyListener?.onBuyNow()
        dismiss()
    }

    private fun onBackClick(view:View){
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_subsidy)

        findViewById<ImageView>(R.id.iv_title).loadImage(discount.title_img)


        tv_del_price.text = "原价￥"+discount.del_price
        tv_del_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_price.text = StringUtils.limitTextSize("${discount.price}元")
        tv_subsidy_money.text = StringUtils.limitTextSize("${discount.pay_price}元")
        tv_tips.text = discount.reduce_amount_str


        iv_play_reward.setOnClickListener {
            onPlayRewardClick(it)
        }

        tv_buy_now.setOnClickListener {
            onBuyNowClick(it)
        }

        iv_back.setOnClickListener {
            onBackClick(it)
        }


        // Each highlighted part gets one span over its full length. The low price is wrapped in
        // corner brackets before its span is set, so the brackets are colored too.
        var amountText = SpannableString(discount.discount_amount)
        var lowPriceText = SpannableString("「${discount.low_price}」")

        amountText.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFF63E22")),
            0,
            amountText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        lowPriceText.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFF63E22")),
            0,
            lowPriceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The spanned pieces keep their color when appended, and the plain pieces around them keep
        // the view's default color.
        tv_content.text = SpannableStringBuilder()
            .append("已补贴")
            .append(amountText)
            .append("元,距最低价")
            .append(lowPriceText)
            .append("还差两步")

    }

    public fun setSubsidyListener(subsidyListener: SubsidyListener):SubsidyDialog{
        this.subsidyListener = subsidyListener
        return this
    }





}
