/*
 * Lists the categories as a column of names and marks the selected row. The fragment moves the
 * mark with setSelectedPosition as the group list scrolls.
 */
package cn.briletia.gumpert.main.ui.privilege.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.PrivilegesGroup
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter
import cn.briletia.gumpert.main.ui.BaseRecyclerViewHolder

/** The categories down the left of the privileges page; the selected one is marked. */
class PrivilegeNavAdapter : BaseRecyclerViewAdapter<PrivilegesGroup, PrivilegeNavAdapter.NavHolder>() {
    /**
     * The first row starts out marked, and the mark is kept at the same position when setData
     * replaces the list.
     */
    private var selectedPosition = 0

    fun setData(list: List<PrivilegesGroup>) = replaceData(list)

    /**
     * This wraps a lambda that needs only the tapped row's position, because the nav row and its
     * group share that position.
     */
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = object : OnItemClickListener<PrivilegesGroup> {
            override fun onItemClick(item: PrivilegesGroup, position: Int) = listener(position)
        }
    }

    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) return
        val old = selectedPosition
        selectedPosition = position
        // Only the old row and the new row are redrawn. For example, a move from 2 to 5 rebinds
        // rows 2 and 5, while calling it again with 5 returns early and redraws nothing.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NavHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_nav, parent, false))

    inner class NavHolder(itemView: View) : BaseRecyclerViewHolder<PrivilegesGroup>(itemView) {
        override fun bind(item: PrivilegesGroup, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            // The mark is the item view's selected state, set on every bind from selectedPosition.
            itemView.isSelected = position == selectedPosition
        }
    }
}
