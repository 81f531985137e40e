/*
 * Links a TabLayout to the main ViewPager2 so that each page gets a tab filled from the TabInfo at
 * the same index.
 */
package app.shared.core.main.page.listener

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.TabInfo
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** The main screen's bottom tabs: one per config tab, with its icon and title. */
object MainTabBinder {
    fun bindTabs(tabs: List<TabInfo>, pager: ViewPager2, tabLayout: TabLayout) {
        // tabs is read by position, so it must have at least as many entries as the pager's
        // adapter has pages; attach runs this block for every page and again whenever the
        // adapter's data changes.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.setCustomView(R.layout.item_main_tab)
            tab.view.findViewById<TextView>(R.id.tv_title).text = tabs[position].title
            tab.view.findViewById<ImageView>(R.id.iv_tab_icon).loadImage(tabs[position].icon_url)
        }.attach()
    }
}
