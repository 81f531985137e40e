package cn.briletia.gumpert.main.ui.account.can.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cn.briletia.gumpert.main.R

/**
 * Shows the withdrawal-requested layout. The OK button only dismisses; every way of closing the
 * dialog, including that button, goes through onDismiss and reaches the listener passed in. A
 * dialog that the system recreates (after a rotation, say) has no listener.
 */
class WithdrawalRequestedDialog(
    private val onDismissListener: DialogInterface.OnDismissListener? = null
) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_withdrawal_requested,
            container
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is called after super.onDismiss, so the fragment's own dismiss handling has
        // already run when the caller reacts.
        onDismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnOk = view.findViewById<TextView>(R.id.btn_ok)
        btnOk.setOnClickListener {
            dismiss()
        }

    }

}
