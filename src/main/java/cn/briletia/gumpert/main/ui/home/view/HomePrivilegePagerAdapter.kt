/*
 * Builds each page of the home privilege pager as its own four-column grid, holding one group's
 * privileges. A page is a RecyclerView made in code, and binding gives it a new inner adapter for
 * the group now on that page.
 */
package cn.briletia.gumpert.main.ui.home.view

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.privilege.PrivilegeClickListener
import cn.briletia.gumpert.main.model.beans.HomePrivilegeGroup
import cn.briletia.gumpert.main.model.beans.Privilege
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter
import cn.briletia.gumpert.main.ui.BaseRecyclerViewHolder
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeServiceAdapter

/** The pages of the home privilege section: one group's privileges per page, in a grid; a tap goes to callback. */
class HomePrivilegePagerAdapter : BaseRecyclerViewAdapter<HomePrivilegeGroup, HomePrivilegePagerAdapter.PageHolder>() {
    /**
     * Defaults to doing nothing; the owner sets it to handle a tapped privilege.
     */
    var callback: (Privilege) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = RecyclerView(parent.context)
        page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Four per row, e.g. a group of ten fills rows of 4, 4 and 2.
        page.layoutManager = GridLayoutManager(parent.context, 4)
        return PageHolder(page)
    }

    inner class PageHolder(private val page: RecyclerView) : BaseRecyclerViewHolder<HomePrivilegeGroup>(page) {
        override fun bind(item: HomePrivilegeGroup, position: Int) {
            // A fresh adapter per bind, so a recycled page shows only the group now bound to it.
            val adapter = PrivilegeServiceAdapter()
            // A group with null privileges shows an empty page.
            adapter.setData(item.privileges ?: emptyList())
            adapter.onItemClickListener = PrivilegeClickListener(this@HomePrivilegePagerAdapter)
            page.adapter = adapter
        }
    }
}
