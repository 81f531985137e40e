package cn.briletia.gumpert.main.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * page starts at 1 and goes up by one after each addData or setNewInstance (setNewData) call. clearAndReset and resetPage set it
 * back to 1.
 */
open class BaseAdapter<T, VH : BaseViewHolder>(layoutResId: Int) :
        BaseQuickAdapter<T, VH>(layoutResId) {

    var headerCount = 0
    var footerCount = 0

    var page = 1

    override fun convert(holder: VH, item: T) {

    }

    fun clearAndReset() {
        this.data.clear()
        notifyDataSetChanged()
        page = 1
    }

    fun resetPage() {
        page = 1
    }

    override fun addData(data: T) {
        super.addData(data)
        page++
    }


    override fun setNewInstance(list: MutableList<T>?) {
        super.setNewInstance(list)
        page++
    }
}
