/*
 * Binds each recommended good into a bargain row: the image comes from pic_url, and the price is ￥
 * plus price_str run through StringUtils.formatPrice. A tap reads the good at the tapped position
 * in data and passes its target to Router.gotoUrl.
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

class BargainAdapter : BaseAdapter<RecommendGood, BaseViewHolder>(R.layout.item_bargain_list) {
    init {
        setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The click position indexes data directly, so it must refer to the list the adapter holds
        // right now.
        Router.gotoUrl(context, data[position].target)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendGood) {
        super.convert(holder, item)
        ImageBinder.bind_image_url_src(holder.getView(R.id.iv_image), item.pic_url)
        holder.setText(R.id.tv_money, StringUtils.formatPrice("￥${item.price_str}"))
    }
}
