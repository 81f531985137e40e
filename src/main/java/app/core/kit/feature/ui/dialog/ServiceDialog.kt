/*
 * Keeps one service list that a single FragmentStateAdapter pages through, and builds the dialog
 * lazily on the first getDialog, reusing it afterwards. setData replaces the list and refreshes
 * the adapter, so the same dialog shows the new services.
 */
package app.core.kit.feature.ui.dialog

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.ui.taotao.TaoTaoDialogFragment

/**
 * The services of a page, one TaoTaoDialogFragment each, as pages of a dialog over the page of
 * fragment. getDialog(position) opens on the service at position of the list last set.
 */
class ServiceDialog(private val fragment: Fragment) {
    /**
     * The adapter reads this for its count and for each page, so it is changed only through
     * setData, which notifies the adapter.
     */
    private val services = arrayListOf<CommonService>()
    private var dialog: Dialog? = null

    private val adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = services.size
        override fun createFragment(position: Int): Fragment = TaoTaoDialogFragment.newInstance(services[position])
    }

    fun setData(list: List<CommonService>) {
        services.clear()
        services.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun getDialog(position: Int): Dialog {
        // Built on the first call only; its pager keeps this adapter for as long as the dialog
        // lives.
        val d = dialog ?: Dialog(fragment.requireContext(), R.style.BaseDialog).apply {
            setContentView(R.layout.dialog_service)
            findViewById<ViewPager2>(R.id.service_pager).adapter = adapter
            findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        }.also { dialog = it }
        // Jumps without animation, and ViewPager2 clamps a position past the list's end to the
        // last page. The dialog is returned unshown, so the caller must show it.
        d.findViewById<ViewPager2>(R.id.service_pager).setCurrentItem(position, false)
        return d
    }

    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
    }
}
