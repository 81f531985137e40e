package app.goods.pay

import cn.briletia.gumpert.main.ui.goods.adapter.GoodsPayAdapter

/**
 * Records the option chosen in each spec row of the pay dialog; once every spec has one, binds the
 * goods item whose spec is those options in row order, joined by spaces.
 */
class GoodsSpecSelectListener(private val dialog: GoodsPayDialog) : GoodsPayAdapter.SelectedOptionListener {
    override fun onOptionSelected(position: Int, option: String) {
        dialog.itemNames[position] = option
        val specs = dialog.payBean.spec ?: return
        val chosen = specs.indices.map { dialog.itemNames[it] }
        if (chosen.any { it.isNullOrEmpty() }) return
        val spec = chosen.joinToString(" ")
        dialog.payBean.items?.firstOrNull { it.spec == spec }?.let { dialog.bindItem(it) }
    }
}
