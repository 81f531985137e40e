/*
 * Supplies ViewPager2 with one NewHomeShowCaseFragment per showcase group. setViewModel must run
 * before any page is created, because createFragment passes the lateinit view model and the group
 * at that position to each new fragment. updateData replaces the whole list and redraws every
 * page.
 */
package cn.briletia.gumpert.main.ui.newhome.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.briletia.gumpert.main.model.beans.HomeShowcaseGroup
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import cn.briletia.gumpert.main.ui.newhome.NewHomeShowCaseFragment

class NewHomeShowCasePagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Reading it before setViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: HomeShowcaseViewModel
    private val mData = arrayListOf<HomeShowcaseGroup>()

    fun setViewModel(viewModel: HomeShowcaseViewModel) {
        this.mViewModel = viewModel
    }

    fun updateData(newData: List<HomeShowcaseGroup>) {
        this.mData.clear()
        this.mData.addAll(newData)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): HomeShowcaseGroup = mData[position]

    override fun createFragment(position: Int): Fragment {
        val fragment = NewHomeShowCaseFragment()
        fragment.initData(mViewModel, mData[position])
        return fragment
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // Pages are keyed by their group, not their position, so a changed group gets a new page.
    override fun getItemId(position: Int): Long = mData[position].hashCode().toLong()

    /**
     * Must match getItemId, so a kept fragment whose group hash no longer appears in mData is
     * discarded. Two groups with equal hashes would share one id.
     */
    override fun containsItem(itemId: Long): Boolean = mData.any { it.hashCode().toLong() == itemId }
}
