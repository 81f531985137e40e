/*
 * Lays out one row per privileges group, and each row is its own three-column grid. The outer list
 * shows only the grids, and PrivilegeGroupTitleDecoration reads each row's name back through
 * getGroup. Taps inside a grid are passed on with the row's group.
 */
package cn.briletia.gumpert.main.ui.privilege.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.privilege.adapter.PrivilegeGroupsItemListener
import cn.briletia.gumpert.main.model.beans.Privilege
import cn.briletia.gumpert.main.model.beans.PrivilegesGroup
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter
import cn.briletia.gumpert.main.ui.BaseRecyclerViewHolder

/**
 * The privileges of each category, one row per category (its title is drawn by
 * PrivilegeGroupTitleDecoration); a tap on a privilege goes to privilegeClickListener.
 */
class PrivilegeGroupsAdapter(val privilegeClickListener: OnPrivilegeClickListener) :
    BaseRecyclerViewAdapter<PrivilegesGroup, PrivilegeGroupsAdapter.GroupHolder>() {

    interface OnPrivilegeClickListener {
        fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int)
    }

    fun setData(list: List<PrivilegesGroup>) = replaceData(list)

    /**
     * This returns null for a position with no item, and the title decoration turns that into an
     * empty name.
     */
    fun getGroup(position: Int): PrivilegesGroup? = getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        // Each row is a bare RecyclerView sized to wrap its content, so a group's height follows
        // its number of privileges.
        val list = RecyclerView(parent.context)
        list.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        list.layoutManager = GridLayoutManager(parent.context, 3)
        return GroupHolder(list)
    }

    inner class GroupHolder(private val list: RecyclerView) : BaseRecyclerViewHolder<PrivilegesGroup>(list) {
        override fun bind(item: PrivilegesGroup, position: Int) {
            // Every bind builds a fresh inner adapter for the row's privileges, so a recycled row
            // never shows another group's items.
            val adapter = PrivilegeServiceAdapter()
            adapter.setData(item.privileges)
            // Taps in the inner grid go to PrivilegeGroupsItemListener, which is built from this
            // adapter and the row's group.
            adapter.onItemClickListener = PrivilegeGroupsItemListener(this@PrivilegeGroupsAdapter, item)
            list.adapter = adapter
        }
    }
}
