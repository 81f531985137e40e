/*
 * Decides at startup whether to play a lottery-style boot animation, show the login dialog, or
 * move on to the splash page. initView first makes sure the user agreement has been accepted,
 * showing UserAgreementDialog if not, and only then does checkLogin request the lottery info. The
 * stored SHOW_DRAW flag goes with that request. The result comes back through the observers set in
 * bindData. onLotteryInfoLoaded keeps the info, routes on its is_draw and is_draw_login flags, and
 * lets the three lottery buttons replay animations from URLs in that info.
 */
package cn.briletia.gumpert.main.ui.boot

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.LotteryInfo
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.account.login.LoginViewModel
import cn.briletia.gumpert.main.ui.splash.SplashActivity
import cn.briletia.gumpert.main.widget.dialog.LoginDialog
import app.boot.anim.BounceEndListener
import app.boot.anim.LoginDialogAnimationListener
import app.boot.anim.BounceStartListener
import app.setup.MainAppInitializer
import app.ui.splash.agreement.UserAgreementDialog
import dialog.event.LaunchNavigator
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_boot.*

class BootActivity : BaseAppActivity() {
    // Scoped to this activity by viewModels(). The result of loadLotteryInfo arrives through
    // lotteryInfoLiveData, and request progress arrives through uiState.
    private val loginViewModel: LoginViewModel by viewModels()

    // Key for the SPUtils preference store. It reads "0" until the first info load succeeds, then
    // "1", and the stored value is sent with every lottery request.
    private val SHOW_DRAW = "SHOW_DRAW"

    // Built on the first getDialog() call. The same instance receives the goods list, is shown for
    // is_draw_login, and finishes this activity when dismissed.
    private val mDialog by lazy { LoginDialog() }

    override fun getLayoutId(): Int = R.layout.activity_boot
    override fun getPageName(): String = "开机动画"
    override fun needImmersionBar(): Boolean = false
    // Like the splash, this page opens the next one itself, so finishing opens no main page.
    override fun getTargetClass(): Class<*>? = null

    // Stays null until the first successful load, so the lottery button handlers do nothing before
    // then.
    private var lotteryInfo: LotteryInfo? = null

    /**
     * 进入闪屏页
     */
    private fun startSplashActivity() {
        val intent = Intent(this@BootActivity, SplashActivity::class.java)
        // If SplashActivity is already on the back stack, the activities above it are cleared.
        // finish() then removes this page, so Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun checkLogin() {
        LaunchNavigator.LoginStateManager.prepare()
        loginViewModel.loadLotteryInfo(SPUtils.getInstance().getString(SHOW_DRAW, "0")) // 直接调取是否已开机动画
    }

    private fun showPrivacyDialog() {
        val dialog = UserAgreementDialog(this)
        // The lottery request is held back until this dialog is dismissed.
        dialog.setOnDismissListener(::onPrivacyDismissed)
        dialog.show()
    }

    private fun onPrivacyDismissed(di: DialogInterface) {
        // Agreement is stored before the request, so the next launch takes the direct checkLogin
        // branch in initView.
        MainAppInitializer.setAgreed(this)
        checkLogin()
    }

    override fun bindData() {
        // The observers are tied to this activity's lifecycle, so updates arrive only while it is
        // active.
        loginViewModel.lotteryInfoLiveData.observe(this, ::onLotteryInfoLoaded)
        loginViewModel.uiState.observe(this, ::onUiStateChanged)
    }

    fun getDialog() = mDialog

    private fun onExitDismissed(di: DialogInterface) {
        finish()
    }

    override fun initView() {
        if (MainAppInitializer.isAgreed(this)) {
            checkLogin()
        } else {
            showPrivacyDialog()
        }
        ImmersionBar.with(this@BootActivity).statusBarDarkFont(false).init()
        lottie_width.addAnimatorListener(BounceEndListener(this))
        lottie_lottery.addAnimatorListener(LoginDialogAnimationListener(this))
        lottie_lottery.addAnimatorListener(BounceStartListener(this))
        lottery_left.setOnClickListener(::onLeftClick)
        lottery_center.setOnClickListener(::onCenterClick)
        lottery_right.setOnClickListener(::onRightClick)

        // Closing the login dialog also ends the boot page.
        getDialog().setOnDismissListener(::onExitDismissed)
    }

    private fun onLeftClick(view: View) {
        // takeIf skips null and empty URLs. For example, if turn_left is "", a tap does nothing.
        lotteryInfo?.turn_left?.takeIf { it.isNotEmpty() }?.let {
            lottie_lottery.setAnimationFromUrl(lotteryInfo?.turn_left)
            lottie_lottery.playAnimation()
        }
    }

    private fun onCenterClick(view: View) {
        lotteryInfo?.turn_center?.takeIf { it.isNotEmpty() }?.let {
            lottie_lottery.setAnimationFromUrl(lotteryInfo?.turn_center)
            lottie_lottery.playAnimation()
        }
    }

    private fun onRightClick(view: View) {
        lotteryInfo?.turn_right?.takeIf { it.isNotEmpty() }?.let {
            lottie_lottery.setAnimationFromUrl(lotteryInfo?.turn_right)
            lottie_lottery.playAnimation()
        }
    }

    fun getLotteryInfo() = lotteryInfo

    private fun onLotteryInfoLoaded(info: LotteryInfo) {
        //已开机动画
        SPUtils.getInstance().put(SHOW_DRAW, "1")
        lotteryInfo = info
        // The goods are handed over before the dialog may be shown below.
        info.goods?.let { getDialog().setSnappedGoods(it) }

        // is_draw takes priority: if both flags are true, only the animation plays.
        if (info.is_draw) {
            lottie_width.playAnimation()
        } else if (info.is_draw_login) {
            mDialog.showNow(supportFragmentManager, "直接登录")
        } else {
            // Neither flag is set, so no lottery or login step is shown.
            startSplashActivity()
        }
    }

    private fun onUiStateChanged(state: BaseViewModel.UiState?) {
        // The check uses identity, so every other state, including null, hides the loading dialog.
        if (state === BaseViewModel.UiState.IS_LOADING) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
        // Without the lottery info there is nothing to draw: the app goes on to the splash.
        if (state === BaseViewModel.UiState.IS_ERROR) startSplashActivity()
    }
}
