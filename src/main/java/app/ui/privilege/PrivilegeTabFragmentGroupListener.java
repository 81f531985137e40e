/*
 * Handles a click on a privilege group in the fragment's navigation list. It marks that group as
 * selected in the fragment's nav adapter, then scrolls the list driven by the supplied layout
 * manager to the same position.
 */
package app.ui.privilege;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.briletia.gumpert.main.model.beans.PrivilegesGroup;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabFragment;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeTabFragmentGroupListener implements BaseRecyclerViewAdapter.OnItemClickListener<PrivilegesGroup>
{
    public final PrivilegeTabFragment fragment;
    public final LinearLayoutManager layoutManager;

    public PrivilegeTabFragmentGroupListener(PrivilegeTabFragment fragment, LinearLayoutManager layoutManager)
    {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onItemClick(@NotNull PrivilegesGroup item, int position)
    {
        this.fragment.mNavAdapter.setSelectedPosition(position);
        // An offset of 0 puts that position flush with the top. The same index serves both lists,
        // so the group order in the nav must match the rows here.
        this.layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
