package cn.briletia.gumpert.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A page inside a page: its layout, then initView, setListener and bindData in that order. */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun setListener() {}
    open fun bindData() {}
    open fun getPageName(): String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
        bindData()
    }

    /** Moves view's content down by the status bar's height, as top padding. */
    fun setNotch(view: View, height: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
