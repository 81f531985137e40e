/*
 * Fills the banner pager with PrivilegeService images and passes taps to the listener given to the
 * constructor.
 */
package cn.briletia.gumpert.main.ui.privilege.adapter

import android.widget.ImageView
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.PrivilegeService
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** A banner page of the privileges page; a tap goes to listener. */
class PrivilegeBannerAdapter(private val listener: OnPrivilegeServiceClickListener) : BaseBannerAdapter<PrivilegeService>() {

    interface OnPrivilegeServiceClickListener {
        fun onBannerClick(service: PrivilegeService, position: Int)
    }

    /**
     * The banner library calls this for each page it shows. The click listener is set again on
     * every bind, so a reused view always reports its current data and position.
     */
    override fun bindData(holder: BaseViewHolder<PrivilegeService>, data: PrivilegeService, position: Int, pageSize: Int) {
        holder.itemView.findViewById<ImageView>(R.id.banner_image).loadImage(data.image)
        holder.itemView.setOnClickListener { listener.onBannerClick(data, position) }
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_view_home_top_banner
}
