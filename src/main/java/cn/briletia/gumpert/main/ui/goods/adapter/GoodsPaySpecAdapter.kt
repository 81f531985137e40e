/*
 * Single-choice list of option strings shown as radio buttons. checkedPosition and selectedOption
 * keep the choice across recycled rows, starting at the first option. Every change, and every
 * rebind of the checked row, calls SelectedOptionListener.
 */
package cn.briletia.gumpert.main.ui.goods.adapter

import android.widget.RadioButton

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsPaySpecAdapter : BaseAdapter<String, BaseViewHolder>(R.layout.item_goods_pay_spec_list) {

    private var selectedOptionListener: SelectedOptionListener? = null

    fun setSelectedOptionListener(selectedOptionListener: SelectedOptionListener) {
        this.selectedOptionListener = selectedOptionListener
    }

    /**
     * Stays empty until the row at checkedPosition has been bound once.
     */
    private var selectedOption = ""

    fun getSelectedOption() = selectedOption

    var checkedPosition = 0

    interface SelectedOptionListener {
        fun onOptionSelected()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
        holder.setText(R.id.tv_spec, item)
        val radioButton = holder.getView<RadioButton>(R.id.tv_spec)
        // Rebinding the checked row reports the same option again, so the listener can be told of
        // one choice more than once.
        if (holder.layoutPosition == checkedPosition) {
            radioButton.isChecked = true
            selectedOption = item
            selectedOptionListener?.onOptionSelected()
        }
        // Only a change to checked acts. Unchecking the old button below fires its own listener
        // with false, and that call is ignored.
        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //选中此选项 取消原有其他选项
                // The old row has no view while it is scrolled out of sight.
                (getViewByPosition(checkedPosition, R.id.tv_spec) as? RadioButton)?.isChecked = false
                checkedPosition = holder.layoutPosition
                selectedOption = item
                selectedOptionListener?.onOptionSelected()
            }
        }
    }


}
