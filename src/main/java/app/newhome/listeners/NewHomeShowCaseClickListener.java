/*
 * Opens the target of a tapped recommended good in the new home showcase list through the app
 * router, with the hosting fragment's activity as context; the position argument is ignored.
 */
package app.newhome.listeners;

import androidx.fragment.app.FragmentActivity;

import app.core.kit.common.router.Router;

import cn.briletia.gumpert.main.model.beans.RecommendGood;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.newhome.NewHomeShowCaseFragment;

import org.jetbrains.annotations.NotNull;

public final class NewHomeShowCaseClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<RecommendGood> {

    public final NewHomeShowCaseFragment fragment;

    public NewHomeShowCaseClickListener(NewHomeShowCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(@NotNull RecommendGood item, int position) {
        FragmentActivity activity = this.fragment.getActivity();
        // A detached fragment yields a null activity, and the tap is then dropped.
        if (activity != null) {
            Router.INSTANCE.open(activity, item.getTarget());
        }
    }
}
