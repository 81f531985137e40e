/*
 * Shows privileges as rows of icon, name and description. PrivilegeTabFragment uses it for the hot
 * privileges, and PrivilegeGroupsAdapter uses one per group grid. Clicks go through the base
 * adapter's onItemClickListener.
 */
package cn.briletia.gumpert.main.ui.privilege.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.Privilege
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter
import cn.briletia.gumpert.main.ui.BaseRecyclerViewHolder

/** A grid of privileges (icon, name, description); the other privilege lists show their privileges with it too. */
class PrivilegeServiceAdapter : BaseRecyclerViewAdapter<Privilege, PrivilegeServiceAdapter.PrivilegeHolder>() {

    fun setData(list: List<Privilege>) = replaceData(list)

    /**
     * This wraps a lambda that receives only the tapped privilege and drops its position.
     */
    fun setOnItemClickListener(listener: (Privilege) -> Unit) {
        onItemClickListener = object : OnItemClickListener<Privilege> {
            override fun onItemClick(item: Privilege, position: Int) = listener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PrivilegeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_privilege, parent, false))

    /**
     * A nested class, not an inner one, so the holder has no access to the adapter's state.
     */
    class PrivilegeHolder(itemView: View) : BaseRecyclerViewHolder<Privilege>(itemView) {
        override fun bind(item: Privilege, position: Int) {
            // Every field is set on each bind, so a reused row never keeps another privilege's
            // icon or text.
            itemView.findViewById<ImageView>(R.id.iv_icon).loadImage(item.icon)
            itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            itemView.findViewById<TextView>(R.id.tv_desc).text = item.desc
        }
    }
}
