/*
 * Lists purchase specs. Each row shows a title and a four-column grid of its options, filled by a
 * nested GoodsPaySpecAdapter. A choice in the nested grid is passed up through
 * SelectedOptionListener with the row's position and the chosen option string.
 */
package cn.briletia.gumpert.main.ui.goods.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.common.widgets.GridSpacingItemDecoration
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.Spec
import cn.briletia.gumpert.main.ui.BaseAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.core.lib.common.ext.view.hide
import app.core.lib.common.ext.view.show

class GoodsPayAdapter : BaseAdapter<Spec, BaseViewHolder>(R.layout.item_goods_pay_list) {

    private var selectedOptionListener: SelectedOptionListener? = null

    fun setSelectedOptionListener(selectedOptionListener: SelectedOptionListener) {
        this.selectedOptionListener = selectedOptionListener
    }

    interface SelectedOptionListener {
        fun onOptionSelected(position: Int, option: String)
    }

    override fun convert(holder: BaseViewHolder, item: Spec) {
        super.convert(holder, item)
        holder.setText(R.id.tv_title, item.title)
        val rvSpec = holder.getView<RecyclerView>(R.id.rv_spec)
        // A new nested adapter is made on every bind, so the grid's selection starts over at its
        // first option whenever the row is bound again.
        val adapter = GoodsPaySpecAdapter()
        rvSpec.layoutManager = GridLayoutManager(context, 4)
        rvSpec.adapter = adapter
        // Added once: a recycled row keeps its decoration.
        if (rvSpec.itemDecorationCount == 0) rvSpec.addItemDecoration(GridSpacingItemDecoration(4, 10, false))
        // A null or empty unit list hides the grid rather than showing an empty one.
        if (!item.unit.isNullOrEmpty()) {
            rvSpec.show()
            adapter.setNewInstance(item.unit)
        } else {
            rvSpec.hide()
        }
        adapter.setSelectedOptionListener(object : GoodsPaySpecAdapter.SelectedOptionListener {
            override fun onOptionSelected() {
                // layoutPosition is read when the choice is made, so the reported index follows
                // the row if the list has shifted since it was bound.
                selectedOptionListener?.onOptionSelected(holder.layoutPosition, adapter.getSelectedOption())
            }
        })
    }
}
