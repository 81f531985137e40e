package cn.briletia.gumpert.main.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.briletia.gumpert.main.R

/** A dialog in the middle of the screen, as wide as the screen, over a dimmed page. */
open class BaseMyDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
