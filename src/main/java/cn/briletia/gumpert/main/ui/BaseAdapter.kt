package cn.briletia.gumpert.main.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * page starts at 1 and goes up by one after each a or e call. clearAndReset and resetPage set it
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

    override fun a(data: T) {
        super.a(data)
        page++
    }


    override fun e(list: List<T>?) {
        super.e(list)
        page++
    }
}
