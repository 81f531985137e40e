/*
 * Turns off overscroll effects on a ViewPager2 by setting its first child, the RecyclerView that
 * does the scrolling, to never overscroll; with no such child it does nothing.
 */
package app.ui.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.jetbrains.annotations.NotNull;

public final class OverScrollHelper {
    public static final OverScrollHelper INSTANCE = new OverScrollHelper();

    public static void disableOverScroll(@NotNull ViewPager2 viewPager2) {
        if (viewPager2.getChildCount() > 0) {
            View childAt = viewPager2.getChildAt(0);
            if (childAt instanceof RecyclerView) {
                ((RecyclerView) childAt).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            }
        }
    }
}
