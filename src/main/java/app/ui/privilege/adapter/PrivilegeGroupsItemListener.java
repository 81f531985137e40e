/*
 * Turns a plain item click inside one group's privilege list into the adapter's privilege
 * callback, adding the name of the group this instance was built for.
 */
package app.ui.privilege.adapter;

import cn.briletia.gumpert.main.model.beans.Privilege;
import cn.briletia.gumpert.main.model.beans.PrivilegesGroup;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeGroupsAdapter;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeGroupsItemListener implements BaseRecyclerViewAdapter.OnItemClickListener<Privilege>
{
    public final PrivilegesGroup group;
    public final PrivilegeGroupsAdapter adapter;

    public PrivilegeGroupsItemListener(PrivilegeGroupsAdapter adapter, PrivilegesGroup group)
    {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onItemClick(@NotNull Privilege item, int position)
    {
        // The callback is fetched from the adapter on each click, so whichever listener the
        // adapter holds at that moment receives it. Here position is the index within this group.
        adapter.getPrivilegeClickListener().onPrivilegeClick(item, group.getName(), position);
    }
}
