/*
 * Forwards a tapped privilege in the home privilege list to the callback held by the pager
 * adapter, which PrivilegeSectionView.setCallback installs; the tapped position plays no part.
 */
package app.home.privilege;

import cn.briletia.gumpert.main.model.beans.Privilege;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.home.view.HomePrivilegePagerAdapter;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<Privilege> {

    public final HomePrivilegePagerAdapter adapter;

    public PrivilegeClickListener(HomePrivilegePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(@NotNull Privilege item, int position) {
        adapter.getCallback().invoke(item);
    }
}
