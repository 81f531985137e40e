/*
 * Binds each goods row: two images, the title, the same formatted price in two views, status and
 * tip text, the market price, a horizontal list of labels and a countdown, and routes a tapped row
 * to its target. The countdown is a coroutine whose Job is kept in the row view's tag, so a
 * recycled view can cancel the countdown left from its previous item before starting a new one.
 */
package cn.briletia.gumpert.main.ui.snapped.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.SnappedGoods
import cn.briletia.gumpert.main.ui.BaseAdapter
import cn.briletia.gumpert.main.ui.boot.Tip2Adapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.AppScope
import app.core.kit.common.router.Router
import app.base.util.view.ViewVisibility
import shared.kit.app.common.image.loader.ext.ImageBinder
import app.core.base.common.util.CountdownSplitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SnappedAdapter : BaseAdapter<SnappedGoods, BaseViewHolder>(R.layout.item_snapped_list) {
    override fun convert(holder: BaseViewHolder, item: SnappedGoods) {
        super.convert(holder, item)
        ImageBinder.load(holder.getView<ImageView>(R.id.iv_snapped), item.images)
        ImageBinder.load(holder.getView<ImageView>(R.id.iv_flag), item.flag)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_snapped_price, StringUtils.formatPrice("¥${item.price}"))
        holder.setText(R.id.tv_snapped_price_2, StringUtils.formatPrice("¥${item.price}"))
        holder.setText(R.id.tv_status, item.btn_str)
        holder.setText(R.id.tv_snapped_tip, item.price_str)
        holder.setText(R.id.tv_price, "市场价\n¥${item.market_price}")
        val list = holder.getView<RecyclerView>(R.id.rv_tip)
        // A fresh Tip2Adapter and a horizontal layout manager are attached on every bind, then
        // filled with the item's labels.
        val tipAdapter = Tip2Adapter()
        list.adapter = tipAdapter
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tipAdapter.setNewInstance(item.label)

        // time
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // This local copy is what the loop decrements; item.second is untouched, so a rebind
        // restarts from the item's value.
        var second = item.second
        if (second <= 0) {
            ViewVisibility.hide(tvTime)
        } else {
            ViewVisibility.show(tvTime)
        }

        // Runs on Main so the text and visibility updates happen on the UI thread. The first tick
        // comes one second after bind. The row's previous countdown is stopped first.
        (holder.itemView.tag as? Job)?.cancel()
        holder.itemView.tag = AppScope.launch(Dispatchers.Main) {
            delay(1000)
            while (true) {
                // Example: with second = 3 the view shows the tick values 2 and 1, one second
                // apart, then at 0 it is hidden and the loop ends.
                second--
                if (second <= 0) {
                    ViewVisibility.hide(tvTime)
                    break
                }
                holder.setText(R.id.tv_time, "剩余${CountdownSplitter.format(second)}")
                delay(1000)
            }
        }
    }

    init {
        // The listener is registered once and looks up the tapped item by position in the current
        // data.
        this.setOnItemClickListener { _, _, position ->
            Router.route(context, data[position].target)
        }
    }

}
