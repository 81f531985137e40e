/*
 * Enlarges the title of the selected tab in the privilege group strip and shrinks it back when
 * another tab is chosen. Only tabs with a custom view are touched, and that view must hold
 * tv_tab_title.
 */
package app.home.privilege;

import android.view.View;
import android.widget.TextView;

import cn.briletia.gumpert.main.R;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;

public final class TabTextSizeListener implements TabLayout.OnTabSelectedListener {


    @Override
    public void onTabSelected(@NotNull TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tv_tab_title);
            // Sizes are in scaled pixels, the TextView default unit: 18 when selected against 16
            // when not.
            textView.setTextSize(18f);
        }
    }

    @Override
    public void onTabUnselected(@NotNull TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tv_tab_title);
            textView.setTextSize(16f);
        }
    }

    @Override
    public void onTabReselected(@NotNull TabLayout.Tab tab) {
    }
}
