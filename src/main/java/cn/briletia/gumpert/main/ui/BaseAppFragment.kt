/*
 * Gives app fragments the same immersion status bar setup as BaseAppActivity, applied on each
 * resume. It also reports page start and end to OaidRetryHelper under getPageName.
 */
package cn.briletia.gumpert.main.ui

import android.os.Bundle

import cn.briletia.gumpert.common.base.BaseFragment
import cn.briletia.gumpert.main.R

import com.gyf.immersionbar.ImmersionBar

import app.config.OaidRetryHelper

abstract class BaseAppFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open fun shouldAdaptKeyboard(): Boolean {
        return false
    }

    /**
     * ImmersionBar is bound to this fragment, and the keyboard handling and status bar color come
     * from the overridable hooks.
     */
    open fun initImmersionBar(){
        val barBuilder = ImmersionBar.with(this, false)
        barBuilder.fitsSystemWindows(true)
                .keyboardEnable(shouldAdaptKeyboard())
                .statusBarColor(getStatusBarColorId())
                .statusBarDarkFont(true)
        barBuilder.init()
    }

    open fun getStatusBarColorId():Int = R.color.color_ffffff

    open fun needImmersionBar() = true

    fun reportCommonClickEvent(module: String, element: String) {
        //todo 统计点击
    }

    /**
     * Reports with an empty module string.
     */
    fun reportCommonClickEvent(element: String) {
        reportCommonClickEvent("", element)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume; when the fragment has no context, the report is
        // skipped.
        context?.let { OaidRetryHelper.onPageEnd(it, this.getPageName()) }
    }

    override fun onResume() {
        super.onResume()
        if(needImmersionBar()){
            initImmersionBar()
        }
        context?.let { OaidRetryHelper.onPageStart(it, this.getPageName()) }
    }
}
