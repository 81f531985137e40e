package cn.briletia.gumpert.main.ui.privilege.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.widget.dialog.BaseDialogFragment

/** Tells a signed-in user without the privilege card that a privilege needs the card first. */
class PrivilegeCardRemindDialog : BaseDialogFragment(R.layout.dialog_privilege_card_remind) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
    }
}
