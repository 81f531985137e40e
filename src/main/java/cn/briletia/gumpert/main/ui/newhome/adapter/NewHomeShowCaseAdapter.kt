/*
 * Adapter for the showcase goods list: each row is inflated from the new home item layout and
 * bound by the holder imported under the alias HomeShowcaseGoodsViewHolder.
 */
package cn.briletia.gumpert.main.ui.newhome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.goods.adapter.BaseShowcaseAdapter
import cn.briletia.gumpert.main.ui.goods.holder.BaseShowCaseViewHolder
import cn.briletia.gumpert.main.ui.mine.holder.MineShowcaseGoodsViewHolder as HomeShowcaseGoodsViewHolder

class NewHomeShowCaseAdapter : BaseShowcaseAdapter() {
    /**
     * viewType is ignored, so every row gets the same layout and holder. attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseShowCaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_new_home_showcase, parent, false)
        return HomeShowcaseGoodsViewHolder(view)
    }
}
