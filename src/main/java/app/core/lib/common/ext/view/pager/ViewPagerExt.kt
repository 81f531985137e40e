package app.core.lib.common.ext.view.pager

import androidx.viewpager2.widget.ViewPager2

/** Keeps the pages next to the current one built, so a swipe lands on a page that is ready. */
fun ViewPager2.setup() {
    offscreenPageLimit = 1
}
