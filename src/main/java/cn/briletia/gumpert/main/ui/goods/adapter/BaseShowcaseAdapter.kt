/*
 * Pages RecommendGood items and inserts ad items at spaced slots. appendData first moves
 * adPosition past the current end, and only then appends the page. addAd then inserts an ad there
 * if the slot lies within the list. clearData resets both counters, so the spacing starts over
 * with the next page.
 */
package cn.briletia.gumpert.main.ui.goods.adapter

import android.view.ViewGroup

import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.BasePageableRecyclerViewAdapter
import cn.briletia.gumpert.main.ui.goods.holder.BaseShowCaseViewHolder

abstract class BaseShowcaseAdapter : BasePageableRecyclerViewAdapter<RecommendGood, BaseShowCaseViewHolder>() {
    var adPosition = 0
    var adCount = 0

    // The next ad slot lies 5 or 6 items past the current end, alternating with each inserted ad
    private fun calculateNextAdPosition() {
        adPosition += if (adCount % 2 == 0) {
            itemCount - adPosition + 5
        } else {
            itemCount - adPosition + 6
        }
    }

    /**
     * Example: with 20 items, appending 10 sets the slot to 25. addAd inserts the ad there, which
     * gives 31 items and moves the slot to 31, so the next page puts the slot at 37. If a page is
     * too short to reach the slot, the ad is not added.
     */
    fun addAd(wrappedAd: RecommendGood) {
        mDataList.apply {
            if (adPosition >= 0 && adPosition <= itemCount) {
                adCount++
                add(adPosition, wrappedAd)
                notifyItemInserted(adPosition)
                adPosition = itemCount
            }

        }
    }

    override fun appendData(source: List<RecommendGood>) {
        calculateNextAdPosition()
        super.appendData(source)
    }

    override fun clearData() {
        super.clearData()
        adPosition = 0
        adCount = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShowCaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseShowCaseViewHolder


}
