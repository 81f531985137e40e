/*
 * Runs the login screen, which offers SMS-code login, WeChat login and one-key login, and can
 * switch into a phone-binding mode. Button handlers check the input and call LoginViewModel, and
 * bindData routes its four LiveData results to handlers that show toasts, reveal the image
 * captcha, switch to bind mode, or finish and forward. One-key login is a callback chain: SDK
 * init, then handleOneKeyPreLogin, then getPhoneInfo, then handleOneKeyAuthResult, which sets both
 * ReadyGate flags and shows the button; initOneKeyLogin then opens the auth page and
 * handleShanYanResult passes the token on. The fields isBindMode, needImgCaptcha and captchaId are
 * set by the server-result handlers and read by the click handlers.
 */
package cn.briletia.gumpert.main.ui.account.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.common.shape.layout.ShapeLinearLayout
import cn.briletia.gumpert.common.shape.view.ShapeEditText
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.ShanYanToken
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.widget.TimeCountTextView
import cn.briletia.gumpert.umeng.WxLoginResult

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.gyf.immersionbar.ImmersionBar

import app.base.util.AppLog
import app.common.utils.JsonUtils
import shared.core.app.common.util.ext.ToastUtils
import app.base.util.view.ViewVisibility
import shared.kit.app.common.image.loader.ext.ImageBinder
import app.codes.AgreementConfig
import app.codes.AppStatusCodes
import dialog.event.UserSession
import app.flags.ReadyGate
import app.ui.goods.AgreementSpan
import app.ui.goods.PrivacySpan
import app.login.span.PhoneInputWatcher

import lib.ui.statusbar.util.StatusBarHelper

import java.util.UUID

class LoginActivity : BaseAppActivity() {

    /**
     * Both extras are read only by jumpToTargetAfterLogin, which forwards only when the boolean is
     * true and the target extra is a Class.
     */
    companion object {
        const val EXTRA_TARGET_CLASS = "extra_target_class"
        const val EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN = "EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN"
    }

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Set to true only by switchToBindMode and never reset in this class; while true, onLoginClick
     * calls bindPhone instead of login.
     */
    private var isBindMode = false

    // 图片验证码相关
    private var needImgCaptcha = false
    /**
     * Stays empty until refreshImgCaptcha first runs. The same id builds the image URL and is sent
     * with the typed code, which ties the answer to the image shown.
     */
    private var captchaId = ""


    override fun getPageName(): String = "登录页"

    /**
     * The phone and image-code fields are read together; the image code only matters when
     * needImgCaptcha is true.
     */
    private fun onSendSmsClick(view: View) {
        val phone = findViewById<ShapeEditText>(R.id.sms_phone).text.toString()
        val captcha = findViewById<EditText>(R.id.edit_img_verification_code).text.toString()
        if (validateInput(phone, captcha)) {
            // The countdown starts before the request returns, and handleSmsResult resets it on
            // any error so the user can ask again.
            findViewById<TimeCountTextView>(R.id.btn_sms_captcha).startCount()
            if (needImgCaptcha) {
                viewModel.sendSmsCode(phone, captchaId = captchaId, imgCaptcha = captcha)
            } else {
                viewModel.sendSmsCode(phone)
            }
        }
    }

    /**
     * The phone is checked first, so a bad phone number shows only that toast, even when an image
     * code is also missing.
     */
    private fun validateInput(phone: String, imgCaptcha: String): Boolean {
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, "手机号码有误，请检查后重试")
            return false
        } else if (needImgCaptcha) {
            if (StringUtils.isEmpty(imgCaptcha)) {
                ToastUtils.showToast(this, "请输入图形验证码")
                return false
            }
        }
        return true
    }

    /**
     * Checks run in order: agreement, phone format, SMS code format. Each failure shows a toast
     * and sends no request.
     */
    private fun onLoginClick(view: View) {
        if (!isAgreementChecked()) return
        val phone = findViewById<ShapeEditText>(R.id.sms_phone).text.toString()
        val smsCaptcha = findViewById<EditText>(R.id.edit_msg_verification_code).text.toString()
        if (StringUtils.isPhoneNumber(phone)) {
            if ((StringUtils.isSmsCode(smsCaptcha))) {
                if (isBindMode) {
                    viewModel.bindPhone(phone, smsCaptcha)
                } else {
                    viewModel.login(phone, smsCaptcha)
                }

            } else {
                ToastUtils.showToast(this, "请输入短信验证码")
            }
        } else {
            ToastUtils.showToast(this, "手机号码有误，请检查后重试")
        }

    }

    /**
     * The result comes back through wxLoginResult and is handled in handleWxLoginResult.
     */
    private fun onWeixinLoginClick(view: View) {
        if (!isAgreementChecked()) return
        viewModel.loginWithWeixin(this)
    }

    private fun isAgreementChecked(): Boolean {
        if (!findViewById<CheckBox>(R.id.tv_agreement).isChecked) {
            ToastUtils.showToast(this, "您需要阅读《用户服务协议》和《隐私政策》后勾选同意")
            return false
        }
        return true
    }

    /**
     * All extras of the login intent, including the two control keys, are copied into the target
     * intent.
     */
    private fun jumpToTargetAfterLogin() {
        val shouldJump = intent.getBooleanExtra(EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, false)
        // The is-check below drops any serializable value that is not a Class, so nothing starts.
        val targetClass = intent.getSerializableExtra(EXTRA_TARGET_CLASS)
        if (shouldJump && targetClass is Class<*>) {
            val targetIntent = Intent(this, targetClass)
            intent.extras?.let {
                targetIntent.putExtras(it)
            }
            startActivity(targetIntent)
        }
    }

    /**
     * Both onCreate and the one-key button call this; the auth page opens only when ReadyGate
     * reports ready, otherwise the call does nothing.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initOneKeyLogin() {
        if (ReadyGate.isReady()) {
            val builder = ShanYanUIConfig.Builder()
            builder
                .setLogoImgPath(getDrawable(R.drawable.logo_login))
                .setAuthBGImgPath(getDrawable(R.drawable.bkg_shape_login))
                .setNavReturnImgPath(getDrawable(R.drawable.btn_back))
                .setNavReturnBtnWidth(15)
                .setNavReturnBtnHeight(20)
                .setNavReturnBtnOffsetX(10)
                .setNavReturnBtnOffsetY(5)
                .setNumberColor(Color.parseColor("#FF333333"))
                .setNumFieldOffsetY(170)
                .setLogBtnOffsetY(230)
                .setAuthNavTransparent(true)
                .setLogoWidth(140)
                .setLogoHeight(45)
                .setLogBtnWidth(250)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(getDrawable(R.drawable.icon_login_btn_true))
                .setPrivacyState(false)
                .setPrivacyCustomToastText(getString(R.string.user_agreement_remind_2))
                .setAppPrivacyOne("用户服务协议", AgreementConfig.getAgreementUrl())
                .setAppPrivacyTwo("隐私政策", AgreementConfig.getPrivacyUrl())
                .setAppPrivacyColor(Color.parseColor("#FFDF352F"), Color.parseColor("#FFDF352F"))
                .setCheckedImgPath(getDrawable(R.drawable.ic_agreement_checked))
                .setUncheckedImgPath(getDrawable(R.drawable.ic_agreement_uncheck))
            OneKeyLoginManager.getInstance().setAuthThemeConfig(builder.build())
            // The first callback's result is ignored; the second result decides the login in
            // handleShanYanResult.
            OneKeyLoginManager.getInstance().openLoginAuth(false, { _, _ -> }, { code, result -> handleShanYanResult(code, result) })
        }
    }

    /**
     * Each call makes a new id, so a reloaded image never reuses the previous id. The same failure
     * drawable serves as both placeholder and error image.
     */
    private fun refreshImgCaptcha() {
        captchaId = UUID.randomUUID().toString()
        // For example, "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000", 32 characters appended to the captcha URL.
        captchaId = captchaId.replace("-", "")
        val imgVerificationCodeView = findViewById<ImageView>(R.id.img_pic_verification_code)
        ImageBinder.loadImage(
            imgVerificationCodeView,
            AgreementConfig.getImageCaptchaUrl() + captchaId,
            R.drawable.img_captcha_loading_failed,
            R.drawable.img_captcha_loading_failed
        )
    }

    /**
     * Both phrases must appear in the string resource: the span ranges come from indexOf, and a
     * missing phrase gives a start of -1.
     */
    private fun initAgreementText() {
        val content: CharSequence = getText(R.string.user_agreement_remind)
        val builder = SpannableString(content.toString())
        val colorAccent = resources.getColor(R.color.colorAccent)
        val userServiceStr = "用户服务协议"
        var spanStart = content.toString().indexOf(userServiceStr, 0)
        builder.setSpan(
            AgreementSpan(this, colorAccent),
            spanStart,
            spanStart + userServiceStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyPolicyStr = "隐私政策"
        spanStart = content.toString().indexOf(privacyPolicyStr, 0)
        builder.setSpan(
            PrivacySpan(this, colorAccent),
            spanStart,
            spanStart + privacyPolicyStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the spans would toggle the CheckBox instead of
        // reaching AgreementSpan or PrivacySpan.
        findViewById<CheckBox>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<CheckBox>(R.id.tv_agreement).text = builder
    }

    /**
     * This init callback starts the pre-login chain that can later reveal the one-key button.
     */
    private fun initOneKeyLoginSdk() {
        OneKeyLoginManager.getInstance().init(this, "YOUR_SHANYAN_APP_ID") { code, result ->
            handleOneKeyPreLogin(
                code,
                result
            )
        }
    }

    /**
     * Called for CODE_1913 and CODE_1914. It reveals the captcha row, makes the image code
     * required, and loads a fresh image with a new id.
     */
    private fun showImgCaptcha() {
        ToastUtils.showToast(this, "请输入图形验证码")
        findViewById<ShapeLinearLayout>(R.id.container_img_cerification_code).visibility = View.VISIBLE
        needImgCaptcha = true
        refreshImgCaptcha()
    }

    /**
     * 切换至“绑定手机号”模式
     */
    private fun switchToBindMode() {
        // The agreement box is cleared, so the user must tick it again before onLoginClick sends
        // bindPhone.
        isBindMode = true
        findViewById<CheckBox>(R.id.tv_agreement).isChecked = false
        findViewById<LinearLayout>(R.id.wx_container).visibility = View.GONE
        findViewById<TextView>(R.id.sms_login).text = "绑定"
    }


    override fun getLayoutId(): Int = R.layout.login_activity

    override fun initView() {

        /**
         * 设置放置内容的布局的marginTop的值为statusBar的值
         */
        val titleContainer = findViewById<RelativeLayout>(R.id.title_container)
        // The title is pushed down by the status-bar height because initImmersionBar makes the
        // status bar transparent.
        setMarginTop(titleContainer, StatusBarHelper.getStatusBarHeight(this))

        // The one-key button stays hidden until handleOneKeyAuthResult shows it.
        initOneKeyLoginSdk()
        findViewById<TimeCountTextView>(R.id.btn_sms_captcha).setOnClickListener { onSendSmsClick(it) }
        findViewById<ShapeEditText>(R.id.sms_phone).addTextChangedListener(
            PhoneInputWatcher(
                this
            )
        )
        findViewById<TextView>(R.id.sms_login).setOnClickListener { onLoginClick(it) }
        findViewById<ImageView>(R.id.btn_login_weixin).setOnClickListener { onWeixinLoginClick(it) }
        initAgreementText()
    }

    override fun initImmersionBar() {
        // The status bar is transparent with light text, and keyboard adaptation follows
        // shouldAdaptKeyboard.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarColor(R.color.color_trans)
        immersionBar.keyboardEnable(shouldAdaptKeyboard())
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
    }

    override fun bindData() {
        // Each observer hands its value to one handler; uiState only drives the loading dialog.
        viewModel.loginResult.observe(this) { result ->
            handleLoginResult(result)
        }
        viewModel.sendSmsResult.observe(this) { sendSmsResult ->
            handleSmsResult(sendSmsResult)
        }
        viewModel.wxLoginResult.observe(this) { result ->
            handleWxLoginResult(result)
        }
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A logged-in user gets finish(), but the rest of onCreate still runs.
        if (UserSession.isLoggedIn()) {
            finish()
        }
        // initOneKeyLogin runs before super.onCreate; it opens the auth page only when ReadyGate
        // is already ready from the SDK callbacks below.
        initOneKeyLogin()
        super.onCreate(savedInstanceState)
    }

    private fun handleUiState(uiState: BaseViewModel.UiState?) {
        // Any state other than IS_LOADING, including null, dismisses the loading dialog.
        if (uiState == BaseViewModel.UiState.IS_LOADING) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    private fun handleLoginResult(result: APIResult<*>) {
        when (result) {
            is APIResult.Success -> {
                ToastUtils.showToast(this, "登录成功")
                // finish() runs first, and the target activity, if any, is started from this
                // finishing activity.
                finish()
                jumpToTargetAfterLogin()
            }
            is APIResult.Error -> {
                when (result.exception.status) {
                    AppStatusCodes.CODE_1915 -> {
                        ToastUtils.showToast(this, "短信验证码错误，请检查后重试")
                    }
                    AppStatusCodes.CODE_1911 -> {
                        ToastUtils.showToast(this, "短信验证码已过期，请重新获取")
                    }
                    AppStatusCodes.CODE_1917 -> {
                        ToastUtils.showToast(this, "请绑定手机号")
                        // A bind-phone status switches the screen into bind mode, so the next
                        // login tap calls bindPhone.
                        switchToBindMode()
                    }
                    AppStatusCodes.CODE_1918 -> {
                        ToastUtils.showToast(this, "手机号已绑定其他微信账号")
                    }
                    AppStatusCodes.CODE_1913 -> {
                        // This status shows no toast of its own beyond the one inside
                        // showImgCaptcha.
                        showImgCaptcha()
                    }
                    AppStatusCodes.CODE_1744 -> {
                        ToastUtils.showToast(
                            this,
                            if (result.exception.msg.isNotEmpty()) result.exception.msg else "请求失败"
                        )
                    }
                    else -> {

                        ToastUtils.showToast(this, "登录失败")
                    }
                }
            }
        }
    }

    /**
     * Only errors are told apart by status; any non-Error result counts as success and only shows
     * a toast.
     */
    private fun handleSmsResult(sendSmsResult: APIResult<*>) {
        if (sendSmsResult is APIResult.Error) {
            when (sendSmsResult.exception.status) {
                AppStatusCodes.CODE_1912 -> {
                    ToastUtils.showToast(this, "短信验证码发送失败")
                }
                AppStatusCodes.CODE_1913 -> {
                    showImgCaptcha()
                }

                AppStatusCodes.CODE_1914 -> {
                    // A wrong image code also reloads the image, so the next attempt uses a new
                    // captchaId.
                    showImgCaptcha()
                    ToastUtils.showToast(this, "图形验证码错误，请重新输入")

                }
                else -> {
                    ToastUtils.showToast(this, "短信验证码发送失败，请重试")
                }
            }
            // The countdown resets for every error status, not only for send failures.
            findViewById<TimeCountTextView>(R.id.btn_sms_captcha).reset()
        } else {
            ToastUtils.showToast(this, "短信验证码发送成功")
        }
    }

    /**
     * This is the second step of the one-key chain, called from getPhoneInfo. Only code 1022 sets
     * the second ReadyGate flag and shows the button; other codes are only logged.
     */
    private fun handleOneKeyAuthResult(code: Int, result: String) {
        AppLog.debug("OneKeyLoginManager", "$code    $result")
        if (code == 1022) {
            ReadyGate.setSecondReady(true)
            ViewVisibility.show(findViewById<TextView>(R.id.tv_one_key_login))
            findViewById<TextView>(R.id.tv_one_key_login).setOnClickListener { onOneKeyLoginClick(it) }
        }
    }

    private fun handleWxLoginResult(result: WxLoginResult) {
        ToastUtils.showToast(this, result.message)
        // login() is called with no arguments whatever the WeChat result holds; its outcome
        // arrives through loginResult, where CODE_1917 leads to bind mode.
        viewModel.login()
    }

    private fun onOneKeyLoginClick(view: View) {
        initOneKeyLogin()
    }

    /**
     * This is the first step of the chain, called from SDK init. Code 1022 sets the first
     * ReadyGate flag and asks for phone info; any other code is only logged, and the chain stops.
     */
    private fun handleOneKeyPreLogin(code: Int, result: String) {
        AppLog.debug("OneKeyLoginManager", "$code    $result")
        if (code == 1022) {
            ReadyGate.setFirstReady(true)
            OneKeyLoginManager.getInstance().getPhoneInfo(GetPhoneInfoListener { code, result -> handleOneKeyAuthResult(code, result) })
        }
    }

    private fun handleShanYanResult(code: Int, result: String) {
        // The auth page is closed for every result code before the code is checked.
        OneKeyLoginManager.getInstance().finishAuthActivity()
        // Only 1000 carries a token; result is parsed as JSON into ShanYanToken. Any other code
        // offers SMS login instead.
        if (code == 1000) {
            val token = JsonUtils.fromJson(result, ShanYanToken::class.java)
            viewModel.oneKeyLogin(token)
        } else {
            ToastUtils.showToast(this, "一键登录失败，您可以使用短信验证码登录")
        }
    }


}
