/*
 * Fills one showcase goods row from a RecommendGood: a cropped, rounded product image, the title
 * and the current price. It also shows up to three badges and an old-price line, each only when
 * its text field is non-empty. Rows are recycled, so every optional view is explicitly shown or
 * hidden on each bind, and views for empty fields do not keep showing an earlier item's values.
 */
package cn.briletia.gumpert.main.ui.mine.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.goods.holder.BaseShowCaseViewHolder
import cn.briletia.gumpert.main.widget.RichText

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

import app.core.lib.common.ext.view.gone
import app.core.lib.common.ext.view.visible

class MineShowcaseGoodsViewHolder(itemView: View) : BaseShowCaseViewHolder(itemView) {

    override fun bind(item: RecommendGood, position: Int) {
        // override(500) fixes Glide's target at 500 by 500 px. CenterCrop fills that square, and
        // RoundedCorners then rounds it with a 10 px radius. The cross-fade is enabled so the
        // loaded image fades in over whatever the view showed before.
        Glide.with(itemView.findViewById<ImageView>(R.id.iv_image))
            .asDrawable()
            .load(item.pic_url)
            .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
            .transform(CenterCrop(), RoundedCorners(10))
            .override(500)
            .into(itemView.findViewById<ImageView>(R.id.iv_image))

        itemView.findViewById<TextView>(R.id.tv_title).text = item.title

        if (item.ticket_text_str.isNotEmpty()){
            itemView.findViewById<ShapeTextView>(R.id.tv_kick_back_2).text = item.ticket_text_str
            itemView.findViewById<ShapeTextView>(R.id.tv_kick_back_2).visible()
        }else itemView.findViewById<ShapeTextView>(R.id.tv_kick_back_2).gone()

        // rc_text controls two badges together: the amount, passed through
        // StringUtils.formatAmount, and the label taken from rc_text_str. Both are hidden when
        // rc_text is empty, even if rc_text_str has text.
        if (item.rc_text.isNotEmpty()) {
            itemView.findViewById<ShapeTextView>(R.id.tv_kick_back).text =
                StringUtils.formatAmount(item.rc_text)
            itemView.findViewById<ShapeTextView>(R.id.tv_coupon).text = item.rc_text_str
            itemView.findViewById<ShapeTextView>(R.id.tv_kick_back).visible()
            itemView.findViewById<ShapeTextView>(R.id.tv_coupon).visible()
        } else {
            itemView.findViewById<ShapeTextView>(R.id.tv_coupon).gone()
            itemView.findViewById<ShapeTextView>(R.id.tv_kick_back).gone()
        }

        // The price has no empty check, so it is set on every bind.
        itemView.findViewById<TextView>(R.id.tv_new_price).text =
            StringUtils.formatAmount(item.price_str)

        if (item.del_price_str.isNotEmpty()) {
            // This line combines supplier_logo with del_price_str through RichText.create. It is
            // hidden whenever del_price_str is empty, whatever the logo holds.
            itemView.findViewById<RichText>(R.id.tv_old_price).setRichText(
                RichText.create(
                    "",
                    listOf(item.supplier_logo),
                    item.del_price_str
                )
            )
            itemView.findViewById<RichText>(R.id.tv_old_price).visible()
        } else {
            itemView.findViewById<RichText>(R.id.tv_old_price).gone()
        }
    }
}
