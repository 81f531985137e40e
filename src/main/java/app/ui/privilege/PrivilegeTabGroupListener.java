/*
 * Handles a click on a privilege group in the activity's navigation list. It highlights the group
 * in the nav adapter returned by getNavAdapter(), then scrolls the list driven by the supplied
 * layout manager to that index.
 */
package app.ui.privilege;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.briletia.gumpert.main.model.beans.PrivilegesGroup;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabActivity;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeTabGroupListener implements BaseRecyclerViewAdapter.OnItemClickListener<PrivilegesGroup>
{
    public final PrivilegeTabActivity activity;
    public final LinearLayoutManager layoutManager;

    public PrivilegeTabGroupListener (PrivilegeTabActivity activity, LinearLayoutManager layoutManager)
    {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onItemClick(@NotNull PrivilegesGroup item, int position)
    {
        this.activity.getNavAdapter().setSelectedPosition(position);
        // An offset of 0 aligns the row with the top. Both lists are indexed by the same position,
        // so their group order must match.
        this.layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
