/*
 * Shows a list of CommonService entries in a RecyclerView. Each row is inflated from
 * item_view_mine_service, and its holder fills it with a title, subtitle, icon and an optional
 * tag. setServices replaces the whole list and redraws every row. onBindViewHolder reads the
 * current list by position and passes the tapped entry to the listener given at construction.
 */
package cn.briletia.gumpert.main.ui.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService

import app.core.base.common.util.ext.image.loadImage

class MineServicesAdapter(private val serviceClickListener: OnServiceItemClickListener) : RecyclerView.Adapter<MineServicesAdapter.ServiceItemViewHolder>() {

    /**
     * Starts empty, so the adapter reports zero rows until setServices is called.
     */
    private var services = listOf<CommonService>()

    override fun getItemCount(): Int = services.size

    fun setServices(services: List<CommonService>) {
        this.services = services
        // notifyDataSetChanged rebinds every visible row, because no per-item difference is worked
        // out between the old and new lists.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_view_mine_service, parent, false)
        return ServiceItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ServiceItemViewHolder, position: Int) {
        val service = services[position]
        holder.bind(service)
        // The click listener is set again on every bind, so a recycled view reports the service
        // now at its position rather than the one it showed before.
        holder.itemView.setOnClickListener { serviceClickListener.onServiceClicked(service) }
    }

    inner class ServiceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(service: CommonService) {
            service.run {
                itemView.findViewById<TextView>(R.id.tv_service_name).text = title
                itemView.findViewById<TextView>(R.id.tv_service_caption).text = subtitle
                itemView.findViewById<ImageView>(R.id.iv_service_icon).loadImage(icon)
                // Holders are reused, so the tag view's visibility is set in both branches. An
                // empty flag hides it with GONE, so it takes no space in the row.
                if (flag.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_tag).text = flag
                    itemView.findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
                }
            }
        }
    }

    interface OnServiceItemClickListener {
        fun onServiceClicked(service: CommonService)
    }
}
