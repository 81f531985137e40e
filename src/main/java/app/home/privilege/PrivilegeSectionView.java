/*
 * Drives the home privilege section, a ViewPager2 with one page per privilege group, linked to a
 * tab strip that names each group. initView must run first because it installs the adapter and the
 * tab mediator. setGroups then feeds groups to the adapter and shows the tab strip only when there
 * are two or more. setCallback routes item taps through the adapter, and show and hide toggle the
 * whole section root.
 */
package app.home.privilege;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.base.util.view.ViewVisibility;
import app.ui.image.OverScrollHelper;

import cn.briletia.gumpert.common.base.BaseView;
import cn.briletia.gumpert.main.R;
import cn.briletia.gumpert.main.model.beans.HomePrivilegeGroup;
import cn.briletia.gumpert.main.model.beans.Privilege;
import cn.briletia.gumpert.main.ui.home.view.HomePrivilegePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeSectionView implements BaseView {


    @NotNull
    public final View view;
    @NotNull
    public final HomePrivilegePagerAdapter adapter;

    /**
     * The adapter exists from construction, so setCallback and setGroups have a target whether
     * they run before or after initView.
     */
    public PrivilegeSectionView(@NotNull View view) {
        this.view = view;
        this.adapter = new HomePrivilegePagerAdapter();
    }

    @Override
    public void initView() {

        // The adapter must be on the pager before the mediator attaches, because
        // TabLayoutMediator.attach throws when the pager has no adapter.
        OverScrollHelper.disableOverScroll((ViewPager2) this.view.findViewById(R.id.service_pager));
        ((ViewPager2) this.view.findViewById(R.id.service_pager)).setAdapter(this.adapter);


        // The mediator builds one tab per adapter item and rebuilds them when the adapter reports
        // data changes, calling this lambda with each tab's position.
        TabLayoutMediator mediator = new TabLayoutMediator((TabLayout) this.view.findViewById(R.id.service_group_tab_layout), (ViewPager2) this.view.findViewById(R.id.service_pager), (tab, position) -> {
            // Each tab gets a custom layout showing the group's name
            tab.setCustomView(R.layout.item_view_home_privilege_tab);
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.tv_tab_title);
                textView.setText(this.adapter.getItem(position).getName());
            }
        });
        mediator.attach();
        ((TabLayout) this.view.findViewById(R.id.service_group_tab_layout)).addOnTabSelectedListener(new TabTextSizeListener());
    }

    @Override
    public void bindData() {
    }

    public final void setGroups(@NotNull List<HomePrivilegeGroup> data) {
        // The tab strip is only shown when there is more than one group
        if (data.size() > 1) {
            TabLayout layout = this.view.findViewById(R.id.service_group_tab_layout);
            ViewVisibility.show(layout);
        } else {
            // For example, a single group hides the tabs, but its page still shows in the pager.
            TabLayout layout = this.view.findViewById(R.id.service_group_tab_layout);
            ViewVisibility.hide(layout);
        }

        this.adapter.appendData(data);
    }

    public final void hide() {
        ViewVisibility.hide(this.view);
    }

    public final void show() {
        ViewVisibility.show(this.view);
    }

    public final void setCallback(@NotNull Function1<? super Privilege, Unit> callback) {
        this.adapter.setCallback(callback);
    }


}
