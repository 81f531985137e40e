/*
 * Banner pager adapter whose pages are image strings; each page inflates item_view_home_top_banner
 * and loads its string into banner_image through loadImage.
 */
package cn.briletia.gumpert.main.ui.goods.adapter

import android.widget.ImageView

import cn.briletia.gumpert.main.R

import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import app.core.base.common.util.ext.image.loadImage

class GoodsBannerAdapter : BaseBannerAdapter<String>() {

    override fun bindData(holder: BaseViewHolder<String>, data: String, position: Int, pageSize: Int) {
        val iv = holder.itemView.findViewById<ImageView>(R.id.banner_image)
        iv.loadImage(data)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_view_home_top_banner
    }
}
