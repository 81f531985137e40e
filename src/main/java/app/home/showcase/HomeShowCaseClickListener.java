/*
 * Opens the target of a tapped recommended good from the home showcase list through the app
 * router, using the hosting fragment's activity as context.
 */
package app.home.showcase;

import androidx.fragment.app.FragmentActivity;

import app.core.kit.common.router.Router;

import cn.briletia.gumpert.main.model.beans.RecommendGood;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.home.HomeShowCaseFragment;

import org.jetbrains.annotations.NotNull;

public final class HomeShowCaseClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<RecommendGood> {

    public final HomeShowCaseFragment fragment;

    public HomeShowCaseClickListener(HomeShowCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(@NotNull RecommendGood item, int position) {
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and in that case the tap is
        // dropped without navigating.
        if (activity != null) {
            Router.INSTANCE.open(activity, item.getTarget());
        }
    }
}
