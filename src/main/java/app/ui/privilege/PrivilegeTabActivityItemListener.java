/*
 * Forwards a click on a privilege row to the owning activity's dispatchPrivilege(), passing only
 * the clicked item. The position argument is ignored, so the result depends on the Privilege
 * alone.
 */
package app.ui.privilege;

import cn.briletia.gumpert.main.model.beans.Privilege;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabActivity;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeTabActivityItemListener implements BaseRecyclerViewAdapter.OnItemClickListener<Privilege>
{
    public final PrivilegeTabActivity activity;

    public PrivilegeTabActivityItemListener(PrivilegeTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NotNull Privilege item, int position)
    {
        this.activity.dispatchPrivilege(item);
    }
}
