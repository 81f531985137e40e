/*
 * Supplies BaseShowcaseAdapter with item holders for the mine screen. Each item view is inflated
 * from item_view_mine_showcase and wrapped in a MineShowcaseGoodsViewHolder, which binds the
 * RecommendGood data.
 */
package cn.briletia.gumpert.main.ui.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.goods.adapter.BaseShowcaseAdapter
import cn.briletia.gumpert.main.ui.goods.holder.BaseShowCaseViewHolder
import cn.briletia.gumpert.main.ui.mine.holder.MineShowcaseGoodsViewHolder

class MineShowcaseAdapter : BaseShowcaseAdapter() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseShowCaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_view_mine_showcase, parent, false)
        return MineShowcaseGoodsViewHolder(v)
    }
}
