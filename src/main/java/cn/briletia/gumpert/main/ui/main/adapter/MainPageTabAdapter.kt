package cn.briletia.gumpert.main.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.model.beans.TabInfo
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.newhome.NewHomeFragment
import cn.briletia.gumpert.main.ui.newmain.NewMainFragment
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabFragment
import cn.briletia.gumpert.main.ui.snapped.SnappedFragment
import cn.briletia.gumpert.main.ui.taotao.TaoTaoFragment

/** One page of the main screen per tab of the config, by the tab's type. */
class MainPageTabAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val tabs = ArrayList<TabInfo>()

    fun updateTabs(list: List<TabInfo>) {
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    /** The position of the first tab of that type, or -1. */
    fun getTabPosition(type: MainPageTabType) = tabs.indexOfFirst { MainPageTabType.fromValue(it.type) == type }

    override fun getItemCount() = tabs.size

    // No page shows a web tab: like an unknown type, it falls back to HOME.
    override fun createFragment(position: Int): Fragment = when (MainPageTabType.fromValue(tabs[position].type)) {
        MainPageTabType.NEWHOME -> NewMainFragment()
        MainPageTabType.MINE -> MineFragment()
        MainPageTabType.PRIVILEGE -> PrivilegeTabFragment()
        MainPageTabType.SNAPPED -> SnappedFragment()
        MainPageTabType.TAOTAO -> TaoTaoFragment()
        else -> NewHomeFragment()
    }
}
