package app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.gumpert.main.R;
import cn.briletia.gumpert.main.ui.newhome.adapter.NewHomeShowCasePagerAdapter;
import cn.briletia.gumpert.main.ui.snapped.SnappedFragment;

import com.google.android.material.tabs.TabLayout;

import app.base.util.view.ViewVisibility;

import org.jetbrains.annotations.NotNull;

/**
 * Switches the first tab between a text title and an icon. Other tabs are never restyled here.
 */
public final class SnappedTabListener implements TabLayout.OnTabSelectedListener
{
    public final SnappedFragment fragment;

    public SnappedTabListener(SnappedFragment fragment)
    {
        this.fragment = fragment;
    }

    // When the first tab is selected, show its title if it has no icon, otherwise its focused icon.
    @Override
    public void onTabSelected(@NotNull TabLayout.Tab tab)
    {
        // Acts only when position 0 is selected, so selecting any other tab changes nothing.
        if (((TabLayout) this.fragment.getView().findViewById(R.id.tab_layout)).getSelectedTabPosition() == 0)
        {
            NewHomeShowCasePagerAdapter newHomeShowCasePagerAdapter = this.fragment.mShowcaseAdapter;
            // The first showcase item's title icon decides. An empty one shows the text; otherwise
            // only the focused icon shows.
            if (newHomeShowCasePagerAdapter.getItem(0).getTitle_icon().length() == 0)
            {
                View tabView = tab.getCustomView();
                if (tabView != null)
                {
                    TextView textView = tabView.findViewById(R.id.tv_title);
                    ViewVisibility.show(textView);
                    ImageView iconView = tabView.findViewById(R.id.iv_icon);
                    ViewVisibility.hide(iconView);
                    ImageView focusIconView = tabView.findViewById(R.id.iv_icon_focus);
                    ViewVisibility.hide(focusIconView);
                }
            } else
            {
                View tabView = tab.getCustomView();
                if (tabView != null)
                {
                    TextView textView = tabView.findViewById(R.id.tv_title);
                    ViewVisibility.hide(textView);
                    ImageView iconView = tabView.findViewById(R.id.iv_icon);
                    ViewVisibility.hide(iconView);
                    ImageView focusIconView = tabView.findViewById(R.id.iv_icon_focus);
                    ViewVisibility.show(focusIconView);
                }
            }
        }
    }

    // Reset the first tab to its title if it has no icon, otherwise to its unfocused icon.
    @Override
    public void onTabUnselected(@NotNull TabLayout.Tab tab)
    {
        // Runs for whichever tab lost selection but always restyles tab 0. TabLayout dispatches
        // unselect before select, so switching to tab 0 resets it here and onTabSelected() then gives it the
        // focused icon.
        View view = this.fragment.getView();
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        NewHomeShowCasePagerAdapter newHomeShowCasePagerAdapter = this.fragment.mShowcaseAdapter;
        // Uses the same test as onTabSelected(), so both agree on text versus icon. Here the unfocused icon
        // replaces the focused one.
        if (newHomeShowCasePagerAdapter.getItem(0).getTitle_icon().length() == 0)
        {
            if (firstTab != null)
            {
                View customView = firstTab.getCustomView();
                if (customView != null)
                {
                    TextView textView = customView.findViewById(R.id.tv_title);
                    ViewVisibility.show(textView);
                    ImageView iconView = customView.findViewById(R.id.iv_icon);
                    ViewVisibility.hide(iconView);
                    ImageView focusIconView = customView.findViewById(R.id.iv_icon_focus);
                    ViewVisibility.hide(focusIconView);
                }
            }
        } else if (firstTab != null)
        {
            View customView = firstTab.getCustomView();
            if (customView != null)
            {
                TextView textView = customView.findViewById(R.id.tv_title);
                ViewVisibility.hide(textView);
                ImageView iconView = customView.findViewById(R.id.iv_icon);
                ViewVisibility.show(iconView);
                ImageView focusIconView = customView.findViewById(R.id.iv_icon_focus);
                ViewVisibility.hide(focusIconView);
            }
        }
    }

    // Reselected: nothing to do.
    @Override
    public void onTabReselected(@NotNull TabLayout.Tab tab)
    {
    }
}
