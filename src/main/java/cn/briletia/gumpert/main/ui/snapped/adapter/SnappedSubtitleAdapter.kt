/*
 * Binds service entries into subtitle rows by loading the icon and setting the title and subtitle,
 * and routes a tapped row to the target of the item at that position.
 */
package cn.briletia.gumpert.main.ui.snapped.adapter

import android.widget.ImageView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.ui.BaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.kit.common.router.Router
import shared.kit.app.common.image.loader.ext.ImageBinder

class SnappedSubtitleAdapter : BaseAdapter<CommonService, BaseViewHolder>(R.layout.item_snapped_subtitle)  {
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        super.convert(holder, item)
        ImageBinder.load(holder.getView<ImageView>(R.id.image), item.icon)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_subtitle, item.sub_title)
    }

    init {
        // Set once at construction; the position indexes the data list as it is at click time.
        this.setOnItemClickListener { _, _, position ->
            Router.route(context, data[position].target)
        }
    }


}
