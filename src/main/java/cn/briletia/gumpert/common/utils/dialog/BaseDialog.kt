package cn.briletia.gumpert.common.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.briletia.gumpert.main.R

/** A dialog of one layout (getLayout); initElements() runs once it is set, to fill its views. */
abstract class BaseDialog : Dialog {
    constructor(context: Context) : this(context, R.style.BaseDialog)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    abstract fun getLayout(): Int

    open fun initElements() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        initElements()
    }

    /** Full width at the centre of the screen, over a transparent window. */
    fun setupDialog() {
        window?.run {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
