/*
 * Runs each smooth scroll with a LinearSmoothScroller that snaps to start on both axes, so the
 * target item ends at the list's start edge instead of just coming into view.
 */
package cn.briletia.gumpert.main.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager whose smooth scroll stops with the target item at the start of the list. */
class LinearLayoutManagerWithScrollTop(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference() = SNAP_TO_START
            override fun getHorizontalSnapPreference() = SNAP_TO_START
        }
        // The scroller heads for this adapter position, and startSmoothScroll then runs it.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
