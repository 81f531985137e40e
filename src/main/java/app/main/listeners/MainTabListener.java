/*
 * Styles the main activity's tabs. A selected tab's title is recoloured and marked selected, and
 * its text is added to the activity's list of tab titles. An unselected tab gets the other colour
 * and loses its selected state.
 */
package app.main.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.briletia.gumpert.main.ui.main.MainActivity;

import com.google.android.material.tabs.TabLayout;

import cn.briletia.gumpert.main.R;

import org.jetbrains.annotations.NotNull;

public final class MainTabListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public MainTabListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTabSelected(@NotNull TabLayout.Tab tab) {
        // tab.view is the TabView that TabLayout wraps around each tab, so tv_title must sit in
        // the content placed inside it.
        View tabView = tab.view;
        TextView textView = tabView.findViewById(R.id.tv_title);
        textView.setTextColor(Color.parseColor("#FFFF0000"));
        // The recorded title is whatever tv_title shows at selection time, so a tab's text must be
        // set before it is first selected.
        String title = ((TextView) tab.view.findViewById(R.id.tv_title)).getText().toString();
        // Remember each tab title the first time it is selected
        if (!MainActivity.getTabTitles(this.activity).contains(title)) {
            // The contains check keeps the list free of duplicates, so a second selection of the
            // same title adds nothing.
            MainActivity.getTabTitles(this.activity).add(title);
        }

        ((TextView) tab.view.findViewById(R.id.tv_title)).setSelected(true);
    }

    @Override
    public void onTabUnselected(@NotNull TabLayout.Tab tab) {
        ((TextView) tab.view.findViewById(R.id.tv_title)).setSelected(false);
        TextView titleView = tab.view.findViewById(R.id.tv_title);
        titleView.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onTabReselected(@NotNull TabLayout.Tab tab) {
    }
}
