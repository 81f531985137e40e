/*
 * Feeds ViewPager2 pages from the fragments kept in mData, with titles paired to them by index.
 * updateData swaps both lists and refreshes the pager. createFragment returns the stored instance,
 * and page ids come from fragment hash codes.
 */
package cn.briletia.gumpert.main.ui.newmain.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.briletia.gumpert.main.model.beans.HomePageInfo

class NewMainPagerAdapter(val fragment: Fragment) : FragmentStateAdapter(fragment) {
    val mData = ArrayList<Fragment>()
    private val titles: MutableList<String> by lazy { ArrayList<String>() }

    private var homePageInfo: HomePageInfo? = null

    fun updateData(newData: List<Fragment>, titles: List<String>) {
        mData.clear()
        mData.addAll(newData)

        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    fun getTitle(i: Int): String {
        return titles[i]
    }

    override fun createFragment(position: Int): Fragment {
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // Pages are keyed by their fragment, not their position, so the fragments of a later
    // updateData replace the ones shown before.
    override fun getItemId(position: Int): Long = mData[position].hashCode().toLong()

    /**
     * This must use the same hashCode-to-Long rule as getItemId. Otherwise the pager would treat
     * current pages as removed and drop their saved state.
     */
    override fun containsItem(itemId: Long): Boolean = mData.any { it.hashCode().toLong() == itemId }

    fun setHomePageInfo(info: HomePageInfo) {
        homePageInfo = info
    }

}
