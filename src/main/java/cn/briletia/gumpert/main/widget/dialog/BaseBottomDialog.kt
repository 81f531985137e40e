package cn.briletia.gumpert.main.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.briletia.gumpert.main.R

/** A bottom sheet: a dialog as wide as the screen at its bottom, sliding up when it shows. */
open class BaseBottomDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.AnimDownToTop)
        }
    }
}
