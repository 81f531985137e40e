/*
 * Routes a click on a privilege row to the fragment's checkPrivilegeJump(), which decides what
 * happens for the clicked Privilege. The position argument is not used.
 */
package app.ui.privilege;

import cn.briletia.gumpert.main.model.beans.Privilege;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabFragment;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeTabFragmentItemListener implements BaseRecyclerViewAdapter.OnItemClickListener<Privilege>
{
    public final PrivilegeTabFragment fragment;

    public PrivilegeTabFragmentItemListener(PrivilegeTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(@NotNull Privilege item, int position)
    {
        this.fragment.checkPrivilegeJump(item);
    }
}
