/*
 * Binds each recommended good into a row with its image, its title, a ￥-prefixed price_str, and a
 * tip. The tip joins 已补 with StringUtils.formatPrice of ￥ plus discount_str. Tapping a row passes
 * the target of the good at that position in data to Router.gotoUrl.
 */
package cn.briletia.gumpert.main.ui.newmain.adapter

import android.view.View
import app.core.kit.common.router.Router
import shared.kit.app.common.image.loader.ext.ImageBinder
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.BaseAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SecJiAdapter : BaseAdapter<RecommendGood, BaseViewHolder>(R.layout.item_sec_ji_list) {
    init {
        setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Router.gotoUrl(context, data[position].target)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendGood) {
        super.convert(holder, item)
        ImageBinder.bind_image_url_src(holder.getView(R.id.iv_image), item.pic_url)
        holder.setText(R.id.tv_title, item.title)
        // Unlike the tip below, this price skips StringUtils.formatPrice, so a price_str of 12.5
        // shows as ￥12.5.
        holder.setText(R.id.tv_money, "￥${item.price_str}")
        holder.setText(R.id.tv_tips, "已补" + StringUtils.formatPrice("￥${item.discount_str}"))
    }
}
