package cn.briletia.gumpert.main.ui

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * This is the multi-type twin of BaseAdapter. page starts at 1, goes up after addData or setNewInstance (setNewData), and resets
 * to 1.
 */
open class  BaseMultiAdapter<T : MultiItemEntity, VH : BaseViewHolder> :
    BaseMultiItemQuickAdapter<T, VH>() {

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

    override fun addData(newData: Collection<T>) {
        super.addData(newData)
        page++
    }


    override fun setNewInstance(list: MutableList<T>?) {
        super.setNewInstance(list)
        page++
    }
}
