/*
 * Puts each String item into the tv_tip view of an item_snapped_tip_2_list row, after the base
 * adapter's own convert runs.
 */
package cn.briletia.gumpert.main.ui.boot

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class Tip2Adapter : BaseAdapter<String, BaseViewHolder>(R.layout.item_snapped_tip_2_list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
        holder.setText(R.id.tv_tip,item)
    }
}
