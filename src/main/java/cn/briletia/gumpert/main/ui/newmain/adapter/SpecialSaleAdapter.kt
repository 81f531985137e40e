/*
 * Binds each recommended good into a special-sale row: the image comes from pic_url, the price is
 * StringUtils.formatPrice of ￥ plus price_str, and a subsidy line follows. A row tap passes the
 * target of the good at the tapped position in data to Router.gotoUrl.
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

class SpecialSaleAdapter : BaseAdapter<RecommendGood, BaseViewHolder>(R.layout.item_special_sale_list) {
    init {
        setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Router.gotoUrl(context, data[position].target)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendGood) {
        super.convert(holder, item)
        ImageBinder.bind_image_url_src(holder.getView(R.id.iv_image), item.pic_url)
        holder.setText(R.id.tv_money, StringUtils.formatPrice("￥${item.price_str}"))
        // The subsidy goes into the template unformatted, so a discount_str of 5 becomes 已补5元.
        holder.setText(R.id.tv_new_price, "已补${item.discount_str}元")
    }
}
