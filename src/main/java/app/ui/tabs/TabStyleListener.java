package app.ui.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.gumpert.main.R;

import com.google.android.material.tabs.TabLayout;

import app.ad.reward.AdHelper;

import app.base.util.view.ViewVisibility;

import org.jetbrains.annotations.NotNull;

/**
 * Styles a tab by its selection state. onTabSelected() and onTabUnselected() must stay mirror images so a tab gets its
 * unselected look back: 18 sp and bold versus 14 sp and plain.
 */
public final class TabStyleListener implements TabLayout.OnTabSelectedListener
{
    // Selected: show the indicator, enlarge the title and make it bold.
    @Override
    public void onTabSelected(@NotNull TabLayout.Tab tab)
    {
        // Tabs without a view of their own get no styling.
        View tabView = tab.getCustomView();
        if (tabView != null)
        {
            ImageView indicator = tabView.findViewById(R.id.iv_indicator);
            // The indicator may be missing from the tab view. The title is cast and used without a
            // check.
            if (indicator != null)
            {
                ViewVisibility.show(indicator);
            }
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setTextSize(18.0F);
            AdHelper.INSTANCE.setBoldText((TextView) tabView.findViewById(R.id.tv_tab_title));
        }
    }

    // Unselected: hide the indicator and restore the title size and weight.
    @Override
    public void onTabUnselected(@NotNull TabLayout.Tab tab)
    {
        View tabView = tab.getCustomView();
        if (tabView != null)
        {
            ImageView indicator = tabView.findViewById(R.id.iv_indicator);
            if (indicator != null)
            {
                ViewVisibility.invisible(indicator);
            }
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setTextSize(14.0F);
            AdHelper.INSTANCE.clearBoldText((TextView) tabView.findViewById(R.id.tv_tab_title));
        }
    }

    // Reselected: nothing to do.
    @Override
    public void onTabReselected(@NotNull TabLayout.Tab tab)
    {
    }
}
