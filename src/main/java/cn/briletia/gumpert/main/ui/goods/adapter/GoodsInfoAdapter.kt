package cn.briletia.gumpert.main.ui.goods.adapter

import androidx.appcompat.widget.AppCompatImageView

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.core.base.common.util.ext.image.loadSizedImage

import app.mobile.client.common.util.ScreenInfoUtil

class GoodsInfoAdapter : BaseAdapter<String, BaseViewHolder>(R.layout.item_goods_info_pic) {
    /**
     * One picture per row. The item string is handed to loadSizedImage together with the value
     * from ScreenInfoUtil.getScreenWidth() (the screen width).
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
        holder.getView<AppCompatImageView>(R.id.iv_image).loadSizedImage(item, ScreenInfoUtil.getScreenWidth())
    }


}
