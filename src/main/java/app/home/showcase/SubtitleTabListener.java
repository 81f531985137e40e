/*
 * Toggles the selected state of the subtitle text in a showcase tab's custom view as tabs are
 * selected and unselected, so any state-based styling of tv_tab_subtitle follows the current tab.
 */
package app.home.showcase;

import android.view.View;
import android.widget.TextView;

import cn.briletia.gumpert.main.R;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;

public final class SubtitleTabListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(@NotNull TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        // Tabs without a custom view are skipped, but a custom view lacking tv_tab_subtitle would
        // fail on the next line with a null reference.
        if (customView != null) {
            TextView textView = customView.findViewById(R.id.tv_tab_subtitle);
            textView.setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(@NotNull TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView textView = customView.findViewById(R.id.tv_tab_subtitle);
            textView.setSelected(false);
        }
    }

    @Override
    public void onTabReselected(@NotNull TabLayout.Tab tab) {
    }


}
