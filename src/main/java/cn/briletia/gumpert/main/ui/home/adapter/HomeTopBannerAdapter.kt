/*
 * Binds one page of the home top banner to the image of one CommonService.
 */
package cn.briletia.gumpert.main.ui.home.adapter

import android.widget.ImageView
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** A home banner page: the picture (icon) of one CommonService. */
class HomeTopBannerAdapter : BaseBannerAdapter<CommonService>() {
    override fun bindData(holder: BaseViewHolder<CommonService>, data: CommonService, position: Int, pageSize: Int) {
        // Only the icon is drawn; no other field of the service is shown here.
        holder.itemView.findViewById<ImageView>(R.id.banner_image).loadImage(data.icon)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_view_home_top_banner
}
