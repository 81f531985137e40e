/*
 * Holds items in mDataList, binds each one through its BaseRecyclerViewHolder and forwards row
 * clicks to an optional listener with the item and its position.
 */
package cn.briletia.gumpert.main.ui

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : BaseRecyclerViewHolder<T>> :
        RecyclerView.Adapter<VH>() {

    var onItemClickListener: OnItemClickListener<in T>? = null

    fun setItemClickListener(listener: OnItemClickListener<in T>) {
        this.onItemClickListener = listener
    }

    @Suppress("MemberVisibilityCanBePrivate")
    var mDataList: MutableList<T> = mutableListOf()

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The click handler captures the position passed at bind time and reads mDataList only
        // when the row is clicked.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(mDataList[position], position)
        }
        holder.bind(mDataList[position], position)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun getItem(position: Int): T? {
        // Out-of-range positions, such as -1 or the list size, return null instead of throwing.
        return if (position > -1 && mDataList.size > position) {
            mDataList[position]
        } else null
    }

    open fun replaceData(source: List<T>) {
        mDataList.clear()
        mDataList.addAll(source)
        notifyDataSetChanged()
    }

    open fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    open fun appendData(source: List<T>) {
        // Read before adding, so with 10 items and 5 appended the inserted range is positions 10
        // to 14.
        val startPosition = itemCount
        mDataList.addAll(source)
        notifyItemRangeInserted(startPosition, source.size)
    }

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int): Unit
    }
}
