/*
 * Gives list items fixed spacing: a decoration with the same offsets on every item, plus extension
 * shortcuts that call RecyclerViewKt.addPadding.
 */
package cn.briletia.gumpert.common.utils.ext.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.extensions.RecyclerViewKt

/** Space in px around every item of a list. */
class PaddingItemDecoration(val left: Int, val top: Int, val right: Int, val bottom: Int) : RecyclerView.ItemDecoration() {
    /**
     * Each item gets all four offsets, so in a vertical list two neighbours are bottom plus top
     * apart.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}

fun RecyclerView.addPadding(left: Int, top: Int, right: Int = 0, bottom: Int = 0) =
    RecyclerViewKt.addPadding(this, left, top, right, bottom)

fun RecyclerView.addPadding(padding: Int) = RecyclerViewKt.addPadding(this, padding)
