/*
 * Binds plain strings to tip rows, writing each string into tv_tip after the base adapter's own
 * convert step.
 */
package cn.briletia.gumpert.main.ui.newhome.adapter

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TipAdapter : BaseAdapter<String, BaseViewHolder>(R.layout.item_snapped_tip_list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
        holder.setText(R.id.tv_tip, item)
    }
}
