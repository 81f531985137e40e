package cn.briletia.gumpert.main.ui.privilege.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A title bar above each row of a list of groups, with the name the provider gives for the row's
 * position; the title of the row at the top stays pinned there until the next row pushes it up.
 */
class PrivilegeGroupTitleDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var groupNameProvider: (Int) -> String = { "" }
    private val density = context.resources.displayMetrics.density
    private val titleHeight = (32 * density).toInt()
    private val background = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 14 * density
    }

    fun setGroupNameProvider(provider: (Int) -> String) {
        groupNameProvider = provider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = titleHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            // The first row's title sticks to the top until the row's end reaches it.
            val top = if (i == 0) minOf(maxOf(child.top - titleHeight, 0), child.bottom - titleHeight) else child.top - titleHeight
            drawTitle(c, parent, top, groupNameProvider(position))
        }
    }

    private fun drawTitle(c: Canvas, parent: RecyclerView, top: Int, name: String) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + titleHeight).toFloat(), background)
        c.drawText(name, parent.paddingLeft + 12 * density, top + (titleHeight - text.ascent() - text.descent()) / 2, text)
    }
}
