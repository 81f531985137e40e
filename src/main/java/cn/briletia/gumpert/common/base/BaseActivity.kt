package cn.briletia.gumpert.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/** A page: its layout, then initView, setListener and bindData in that order. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun setListener() {}
    open fun bindData() {}
    open fun getPageName(): String = ""

    /** The page to open when this one finishes as the last of its task; null for none. */
    open fun getTargetClass(): Class<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        setListener()
        bindData()
    }

    override fun finish() {
        val target = getTargetClass()
        if (isTaskRoot && target != null && target != javaClass) {
            startActivity(Intent(this, target))
        }
        super.finish()
    }

    /** Moves view down by the status bar's height, as a top margin. */
    fun setMarginTop(view: View, height: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += height
            view.layoutParams = it
        }
    }

    /** Moves view's content down by the status bar's height, as top padding. */
    fun fitStatusBar(view: View, height: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun hideSoftInput() {
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
