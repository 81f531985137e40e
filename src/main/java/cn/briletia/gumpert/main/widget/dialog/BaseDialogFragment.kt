/*
 * A DialogFragment whose view is inflated from the layout given to its constructor. One
 * LoadingDialog is made on first use and reused for every later show and hide.
 */
package cn.briletia.gumpert.main.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.ui.goods.LoadingDialog

/** A DialogFragment showing layoutId, with a loading spinner it can show over itself. */
open class BaseDialogFragment(@LayoutRes private val layoutId: Int) : DialogFragment() {
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    fun showLoadingDialog() {
        val dialog = loadingDialog ?: LoadingDialog(requireContext()).also { loadingDialog = it }
        dialog.show()
    }

    fun hideLoadingDialog() {
        // Does nothing if no spinner was ever made or if it is already hidden.
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
    }
}
