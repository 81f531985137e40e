/*
 * Binds TaoTao services to item_taotao_service rows: the icon is loaded from item.icon, and the
 * title and description are set as text.
 */
package cn.briletia.gumpert.main.ui.taotao.adapter

import android.widget.ImageView
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.ui.BaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The TaoTao services: icon, title and description of each. */
class TaoTaoAdapter : BaseAdapter<CommonService, BaseViewHolder>(R.layout.item_taotao_service) {
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        // The base adapter's convert runs first, before this class adds its own fields.
        super.convert(holder, item)
        holder.getView<ImageView>(R.id.iv_icon).loadImage(item.icon)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc)
    }
}
