/*
 * Tracks a page counter beside the list: each appendData adds one, while replaceData, clearData
 * and resetPage set it to 1. So replacing with the first page and then appending twice leaves
 * pageNumber at 3.
 */
package cn.briletia.gumpert.main.ui

/**
 * Base recyclerview adapter with pagenation function.
 */
abstract class BasePageableRecyclerViewAdapter<T, VH : BaseRecyclerViewHolder<T>> :
        BaseRecyclerViewAdapter<T, VH>() {

    var pageNumber = 1
        private set


    override fun appendData(source: List<T>) {
        super.appendData(source)
        pageNumber++
    }

    override fun replaceData(source: List<T>) {
        super.replaceData(source)
        pageNumber = 1
    }

    override fun clearData() {
        super.clearData()
        pageNumber = 1
    }

    fun resetPage(){
        pageNumber = 1
    }

}
