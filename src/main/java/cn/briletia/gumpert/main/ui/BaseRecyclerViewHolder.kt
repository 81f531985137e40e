/*
 * Base view holder whose subclasses fill their item view from one item and its adapter position.
 */
package cn.briletia.gumpert.main.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T, position: Int): Unit
}
