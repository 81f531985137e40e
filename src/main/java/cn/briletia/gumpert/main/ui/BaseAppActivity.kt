/*
 * Gives every app activity shared page setup. On create it may attach MainPageDialogDelegate as a
 * lifecycle observer and gray out the window. On each resume it reapplies the immersion status
 * bar. It owns two lazily built dialogs that are shown on demand and dismissed on destroy.
 * Subclasses tune this by overriding shouldAdaptKeyboard, needGray, getStatusBarColorId and
 * needImmersionBar.
 */
package cn.briletia.gumpert.main.ui

import android.os.Bundle

import cn.briletia.gumpert.common.base.BaseActivity
import cn.briletia.gumpert.common.base.BaseAppInitializer
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.account.setting.SettingsActivity
import cn.briletia.gumpert.main.ui.guide.GuideActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.main.MainPageDialogDelegate
import cn.briletia.gumpert.main.ui.splash.SplashActivity

import com.gyf.immersionbar.ImmersionBar

import app.base.core.common.util.store.prefs.PreferenceStore
import dialog.event.LaunchNavigator.LoginStateManager
import app.ui.image.GrayscaleHelper
import app.ui.goods.LoadingDialog
import app.ui.goods.VideoLoadingDialog

abstract class BaseAppActivity : BaseActivity() {

    /**
     * Built on the first showLoadingDialog call and then reused; it stays null if the page never
     * shows it.
     */
    private var loadingDialog: LoadingDialog? = null

    private var noticeDialog: VideoLoadingDialog? = null

    open fun shouldAdaptKeyboard(): Boolean {
        return false
    }

    open fun needGray(): Boolean {
        return false
    }

    open fun initImmersionBar(){
        val barBuilder = ImmersionBar.with(this, false)
        barBuilder.fitsSystemWindows(true)
                .keyboardEnable(shouldAdaptKeyboard())
                .statusBarColor(getStatusBarColorId())
                .statusBarDarkFont(true)
        barBuilder.init()
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    fun dismissLoadingDialog(){
        loadingDialog?.let {
            if(it.isShowing){
                loadingDialog?.dismiss()
            }
        }
    }

    fun dismissNoticeDialog(){
        noticeDialog?.let {
            if(it.isShowing){
                noticeDialog?.dismiss()
            }
        }
    }


    fun showLoadingDialog(){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog(this)

        }
        loadingDialog?.show()
    }

    fun showNoticeDialog(){
        if(noticeDialog == null){
            noticeDialog = VideoLoadingDialog(this)
        }
        noticeDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Class names are compared exactly, so a subclass of one of the three excluded pages still
        // gets the observer. The stored agreement flag must also be true, and since it is read
        // only here, a page created before agreement gets no observer.
        if (javaClass.name != GuideActivity::class.java.name &&
                javaClass.name != SplashActivity::class.java.name &&
                javaClass.name != SettingsActivity::class.java.name &&
                PreferenceStore.get(
                        this,
                        BaseAppInitializer.PREF_AGREED,
                        false
                ) as Boolean
        ) {
            lifecycle.addObserver(MainPageDialogDelegate(this))
        }

        //灰化整个页面视图
        val decorView = window.decorView
        if (needGray()) {
            // Runs only when a subclass opts in through needGray; because the result is compared
            // with true, a null result takes the 1f branch.
            if (LoginStateManager.isGrayMode() == true) {
                GrayscaleHelper.getInstance().applyGrayscale(decorView, 0f)
            } else {
                GrayscaleHelper.getInstance().applyGrayscale(decorView, 1f)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading and notice dialogs are dismissed here, so neither outlives the page.
        this.dismissLoadingDialog()
        this.dismissNoticeDialog()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume rather than once, with the keyboard flag and the color
        // resource read from the overridable hooks at that moment.
        if(needImmersionBar()){
            initImmersionBar()
        }
    }

    open fun getStatusBarColorId():Int = R.color.color_ffffff

    open fun needImmersionBar() = true

    override fun getTargetClass(): Class<*>? = MainActivity::class.java
}
