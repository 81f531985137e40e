/*
 * Lists CommonService entries as icon-only tabs. Each row, inflated from item_view_mine_tabs,
 * shows the entry's icon, and a tap passes that entry to the listener given at construction.
 * setTabs replaces the list and redraws all rows.
 */
package cn.briletia.gumpert.main.ui.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService

import app.core.base.common.util.ext.image.loadImage

class MineTabsAdapter(private val tabClickListener: OnMineTabClickListener) : RecyclerView.Adapter<MineTabsAdapter.TabItemViewHolder>() {

    private var tabs = listOf<CommonService>()

    override fun getItemCount(): Int = tabs.size

    fun setTabs(tabs: List<CommonService>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_view_mine_tabs, parent, false)
        return TabItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: TabItemViewHolder, position: Int) {
        val tab = tabs[position]
        holder.iconView.loadImage(tab.icon)
        // Set on each bind so that a recycled row reports the tab now at its position.
        holder.itemView.setOnClickListener { tabClickListener.onTabClicked(tab) }
    }

    inner class TabItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created and reused on every bind, unlike
         * MineServicesAdapter, which calls findViewById on each bind.
         */
        val iconView: ImageView = itemView.findViewById(R.id.iv_service)
    }

    interface OnMineTabClickListener {
        fun onTabClicked(service: CommonService)
    }
}
