/*
 * Binds a mixed list of GoodsShopItem rows in two layouts, chosen by item type. Detail rows show a
 * RecommendGood with a rounded image, title, price, a horizontal label list and an optional
 * struck-out old price. Home rows show an ad's background and cover and run a per-row countdown
 * coroutine in AppScope. The coroutine's Job is kept in the row view's tag, so the next bind of
 * that view can cancel it.
 */
package cn.briletia.gumpert.main.ui.goods.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.BaseMultiAdapter
import cn.briletia.gumpert.main.ui.newhome.adapter.TipAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.core.AppScope
import app.core.base.common.util.CountdownSplitter
import app.core.lib.common.ext.view.hide
import app.core.lib.common.ext.view.show
import app.core.base.common.util.ext.image.loadBackground
import app.core.base.common.util.ext.image.loadImage
import app.goods.pay.GoodsShopItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecommendGoodsAdapter : BaseMultiAdapter<GoodsShopItem, BaseViewHolder>() {

    /**
     * Item type codes, each mapped to its layout in init; an item's type decides which branch of
     * convert binds it.
     */
    companion object {
        const val ITEM_TYPE_DETAIL = 1
        const val ITEM_TYPE_HOME = 2
    }

    init {
        addItemType(ITEM_TYPE_DETAIL, R.layout.item_goods_detail_recommend)
        addItemType(ITEM_TYPE_HOME, R.layout.item_view_home_goods)
    }


    override fun convert(holder: BaseViewHolder, item: GoodsShopItem) {
        super.convert(holder, item)
        when (holder.itemViewType) {
            ITEM_TYPE_DETAIL -> {
                // Detail rows require item.good; a null good throws here.
                bindItemView(holder.itemView, item.good!!)
            }
            ITEM_TYPE_HOME -> {
                // A home row whose goodAd is null is left showing whatever the view held before.
                item.goodAd?.apply {
                    // The coroutine counts down this local copy, so the ad object's second value
                    // is not changed.
                    var time = second
                    val adContainer = holder.itemView.findViewById<ConstraintLayout>(R.id.ad_container)
                    adContainer.loadBackground(icon)
                    val ivCover = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
                    ivCover.loadImage(icon2)
                    val llTime = holder.getView<LinearLayout>(R.id.ll_time)
                    // A zero or negative start hides the timer at once; the coroutine still starts
                    // and ends on its first tick.
                    if (time > 0) {
                        llTime.show()
                    } else {
                        llTime.hide()
                    }
                    // Count down once per second and hide the timer when it runs out. The row's
                    // previous countdown is stopped first, so a recycled row runs one countdown.
                    (holder.itemView.tag as? Job)?.cancel()
                    // Trace with second = 3: ticks at one, two and three seconds bring time to 2,
                    // 1 and 0. The first two ticks write the hour, minute and second labels as
                    // two-digit numbers, and the third hides the timer and ends the loop. The
                    // labels are written only from the first tick on.
                    holder.itemView.tag = AppScope.launch(Dispatchers.Main) {
                        delay(1000)
                        while (true) {
                            time--
                            if (time <= 0) {
                                llTime.hide()
                                break
                            }
                            withContext(Dispatchers.Main) {
                                holder.itemView.findViewById<ShapeTextView>(R.id.tv_hour).text =
                                    String.format("%02d", CountdownSplitter.getHour(time))
                                holder.itemView.findViewById<ShapeTextView>(R.id.tv_minute).text =
                                    String.format("%02d", CountdownSplitter.getMinute(time))
                                holder.itemView.findViewById<ShapeTextView>(R.id.tv_second).text =
                                    String.format("%02d", CountdownSplitter.getSecond(time))
                            }
                            delay(1000)
                        }
                    }
                }

            }
        }
    }

    private fun bindItemView(view: View, good: RecommendGood) {
        // Glide loads pic_url with a cross-fade, then center-crops and rounds the corners by 10
        // pixels, in that order, and requests a 500 by 500 pixel result.
        Glide.with(view.findViewById<ImageView>(R.id.iv_image)).asDrawable().load(good.pic_url)
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build()
                )
            )
            .transform(
                CenterCrop(),
                RoundedCorners(10)
            ).override(500)
            .into(view.findViewById<ImageView>(R.id.iv_image))
        view.findViewById<TextView>(R.id.tv_title).text = good.title
        view.findViewById<TextView>(R.id.tv_recommend_price).text = good.price_str
        // A new TipAdapter is attached on each bind, so labels from an earlier item do not carry
        // over to a recycled row.
        val adapter = TipAdapter()
        view.findViewById<RecyclerView>(R.id.rv_tip).adapter = adapter
        view.findViewById<RecyclerView>(R.id.rv_tip).layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        adapter.setNewInstance(good.label)
        val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
        // An empty old price hides both the struck-out price and tv_tip; otherwise both are shown.
        if (good.del_price_str.length > 0) {
            // The OR keeps the paint's other flags while adding strike-through.
            tvOldPrice.paint.flags = tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOldPrice.text = "￥${good.del_price_str}"
            tvOldPrice.show()

            val tvTip = view.findViewById<TextView>(R.id.tv_tip)
            tvTip.show()
        } else {
            tvOldPrice.hide()
            val tvTip = view.findViewById<TextView>(R.id.tv_tip)
            tvTip.hide()
        }

    }

}
