/*
 * Shows a modal login dialog that presents a promoted goods item and signs the user in with a
 * phone number and an SMS code. Button taps call LoginViewModel, and its LiveData results return
 * to observers registered in bindData. Those observers show toasts, switch on an image captcha,
 * reset the SMS countdown, or open MainActivity with a target taken from the goods item. The goods
 * item and the dismiss listener are set from outside and read later. mNeedImageCaptcha and
 * mRandomStr carry the image captcha state from the error observers to the next SMS request.
 */
package cn.briletia.gumpert.main.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.common.shape.view.ShapeEditText
import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.common.widgets.AdjustableImageView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.SnappedGoods
import cn.briletia.gumpert.main.ui.account.login.LoginViewModel
import cn.briletia.gumpert.main.ui.boot.Tip2Adapter
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.widget.TimeCountTextView
import com.blankj.utilcode.util.ToastUtils
import shared.kit.app.common.image.loader.ext.ImageBinder
import app.codes.AgreementConfig
import app.codes.AppStatusCodes
import dialog.event.LaunchNavigator
import dialog.event.UserSession
import app.ui.goods.AgreementSpan
import app.ui.goods.PrivacySpan
import java.util.UUID

class LoginDialog : BaseDialogFragment(R.layout.dialog_login) {

    /**
     * Scoped to this fragment by viewModels(), so the view model and its results last as long as
     * the dialog fragment.
     */
    private val mLoginViewModel by viewModels<LoginViewModel>()
    /**
     * Called only after a successful login, with the dialog as argument; nothing in this class
     * dismisses the dialog itself, so closing after login depends on this listener.
     */
    private var mDismissCallback: DialogInterface.OnDismissListener? = null
    /**
     * Read once by fillData and again on login success; when it is null the text views stay empty
     * and MainActivity gets a null EXTRA_RELOAD_URL.
     */
    private var mSnappedGoods: SnappedGoods? = null
    /**
     * Set to true the first time the server asks for an image captcha and never cleared, so every
     * later SMS request needs an image code and sends the captcha fields.
     */
    private var mNeedImageCaptcha = false
    /**
     * Key of the image currently shown; it is replaced on every reload and sent as captchaId, so
     * the typed code is checked against that same image.
     */
    private var mRandomStr = ""

    /**
     * The window gets no title and dims the background to 0.8, and neither the back key nor a tap
     * outside closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params = dialog.window?.attributes
        params?.dimAmount = 0.8f
        dialog.window?.attributes = params
        dialog.setCanceledOnTouchOutside(false)
        this.isCancelable = false
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindData attaches the result observers; initAgreement and fillData only set up views and
        // read mSnappedGoods once, so a later setSnappedGoods call does not refresh the screen.
        bindData()
        initAgreement()
        fillData()

        // Checks the phone number, and the image code when one is required, but not the agreement
        // checkbox; only the login button checks that.
        requireView().findViewById<TimeCountTextView>(R.id.btn_sms_captcha).setOnClickListener {
            val phone: String = requireView().findViewById<ShapeEditText>(R.id.sms_phone).text.toString()
            val imgCaptcha: String = requireView().findViewById<ShapeEditText>(R.id.edit_img_verification_code).text.toString()
            if (!checkSmsRequestParam(phone, imgCaptcha)) {
                return@setOnClickListener
            }
            // The countdown starts before the request completes. The sendSmsResult observer
            // resets it on any error, so the user can ask for another code.
            requireView().findViewById<TimeCountTextView>(R.id.btn_sms_captcha).startCount()
            // With an image captcha active, the request carries the key of the shown image and the
            // typed code; otherwise only the phone number is sent.
            if (mNeedImageCaptcha) {
                mLoginViewModel.sendSmsCode(phone, captchaId = mRandomStr, imgCaptcha = imgCaptcha)
            } else {
                mLoginViewModel.sendSmsCode(phone)
            }
        }

        requireView().findViewById<ImageView>(R.id.img_pic_verification_code).setOnClickListener {
            getImageCaptcha()
        }

        // Checks run in the order agreement, phone, SMS code; the first failure shows its toast
        // and stops, so a wrong phone is reported before a bad code.
        requireView().findViewById<ShapeTextView>(R.id.sms_login).setOnClickListener {
            if (!checkAgreement()) {
                return@setOnClickListener
            }
            val phone: String = requireView().findViewById<ShapeEditText>(R.id.sms_phone).text.toString()
            val captcha: String = requireView().findViewById<ShapeEditText>(R.id.edit_msg_verification_code).text.toString()
            if (StringUtils.isPhoneNumber(phone)) {
                if (StringUtils.isSmsCode(captcha)) {
                    mLoginViewModel.login(phone, captcha)
                } else {
                    ToastUtils.showShort("请输入短信验证码")
                }
            } else {
                ToastUtils.showShort("手机号码有误，请检查后重试")
            }
        }
    }

    private fun initAgreement() {
        val str = getText(R.string.user_agreement_remind).toString()
        val spannableStr = SpannableString(str)
        val highlight = Color.parseColor("#FFFF6B0B")
        val privacyTitle = "《隐私政策》"
        // indexOf returns -1 if the resource text lacks the exact title, and setSpan then throws
        // IndexOutOfBoundsException, so the string resource must contain both bracketed titles.
        val privacyIndex = str.indexOf(privacyTitle)
        spannableStr.setSpan(PrivacySpan(requireContext(), highlight), privacyIndex, privacyIndex + privacyTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val agreementTitle = "《用户服务协议》"
        val agreementIndex = str.indexOf(agreementTitle)
        spannableStr.setSpan(AgreementSpan(requireContext(), highlight), agreementIndex, agreementIndex + agreementTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod lets clickable spans in the checkbox text receive taps.
        requireView().findViewById<CheckBox>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<CheckBox>(R.id.tv_agreement).text = spannableStr
    }

    private fun fillData() {
        val iconIv = requireView().findViewById<ImageView>(R.id.iv_icon)
        ImageBinder.loadImage(iconIv, mSnappedGoods?.images)
        val titleIv = requireView().findViewById<AdjustableImageView>(R.id.iv_title)
        ImageBinder.loadImage(titleIv, mSnappedGoods?.top_img)
        val titleTv = requireView().findViewById<TextView>(R.id.tv_goods_title)
        titleTv.text = mSnappedGoods?.title
        val contentTv = requireView().findViewById<TextView>(R.id.tv_goods_content)
        contentTv.text = mSnappedGoods?.sub_title

        // The goods labels are shown as a horizontal row through Tip2Adapter.
        requireView().findViewById<RecyclerView>(R.id.rv_tips).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        val adapter = Tip2Adapter()
        requireView().findViewById<RecyclerView>(R.id.rv_tips).adapter = adapter
        adapter.setNewInstance(mSnappedGoods?.label)

        val countTv = requireView().findViewById<TextView>(R.id.tv_count)
        countTv.text = mSnappedGoods?.number

        val priceTv = requireView().findViewById<ShapeTextView>(R.id.tv_goods_price)
        priceTv.text = "商品价值:￥${mSnappedGoods?.price}"
    }

    private fun bindData() {
        // On success the login state is updated, then MainActivity opens with EXTRA_RELOAD_URL set
        // to vip_target for VIP users and to target for everyone else, and after that the dismiss
        // listener is called.
        mLoginViewModel.loginResult.observe(this) { loginResponse ->
            if (loginResponse is APIResult.Success) {
                LaunchNavigator.LoginStateManager.onLoginSuccess()
                ToastUtils.showShort("登录成功")
                val intent = Intent(activity, MainActivity::class.java)
                if (UserSession.isVip()) {
                    ToastUtils.showShort("您已是会员，直接参与活动吧！")
                    intent.putExtra("EXTRA_RELOAD_URL", mSnappedGoods?.vip_target)
                } else {
                    intent.putExtra("EXTRA_RELOAD_URL", mSnappedGoods?.target)
                }
                startActivity(intent)
                mDismissCallback?.onDismiss(dialog)
            } else if (loginResponse is APIResult.Error) {
                // The status code picks the reaction. CODE_1913 reveals the image captcha row and
                // loads a new image, and CODE_1744 shows the server message, with a fixed text
                // when that message is empty.
                when (loginResponse.exception.status) {
                    AppStatusCodes.CODE_1911 -> {
                        ToastUtils.showShort("短信验证码已过期，请重新获取")
                    }
                    AppStatusCodes.CODE_1915 -> {
                        ToastUtils.showShort("短信验证码错误，请检查后重试")
                    }
                    AppStatusCodes.CODE_1913 -> {
                        needImageCaptcha()
                    }
                    AppStatusCodes.CODE_1744 -> {
                        ToastUtils.showShort(if (loginResponse.exception.msg.isNotEmpty()) loginResponse.exception.msg else "请求失败")
                    }
                    else -> {
                        ToastUtils.showShort("登录失败")
                    }
                }
            }
        }

        // Any error resets the countdown that the click started, so the button can be used again;
        // success only shows a toast.
        mLoginViewModel.sendSmsResult.observe(this) { loginResponse ->
            if (loginResponse is APIResult.Error) {
                when (loginResponse.exception.status) {
                    AppStatusCodes.CODE_1912 -> {
                        ToastUtils.showShort("短信验证码发送失败")
                    }
                    // CODE_1913 and CODE_1914 both turn on the image captcha, and needImageCaptcha
                    // reloads the image, so after a wrong image code the user types one for a
                    // fresh image.
                    AppStatusCodes.CODE_1913 -> {
                        needImageCaptcha()
                    }
                    AppStatusCodes.CODE_1914 -> {
                        needImageCaptcha()
                        ToastUtils.showShort("图形验证码错误，请重新输入")
                    }
                    else -> {
                        ToastUtils.showShort("短信验证码发送失败，请重试")
                    }
                }
                requireView().findViewById<TimeCountTextView>(R.id.btn_sms_captcha).reset()
            } else {
                ToastUtils.showShort("短信验证码发送成功")
            }
        }

        mLoginViewModel.wxLoginResult.observe(this, { response ->
            ToastUtils.showShort(response.message)
            mLoginViewModel.login()
        })

        // Any state other than IS_LOADING hides the loading dialog.
        mLoginViewModel.uiState.observe(this, { state ->
            if (state == BaseViewModel.UiState.IS_LOADING) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
    }

    /**
     * Reveals the image captcha row, marks the image code as required for later SMS requests and
     * loads an image with a new key; calling it again only reloads the image.
     */
    private fun needImageCaptcha() {
        ToastUtils.showShort("请输入图形验证码")
        requireView().findViewById<LinearLayout>(R.id.container_img_cerification_code).visibility = View.VISIBLE
        mNeedImageCaptcha = true
        getImageCaptcha()
    }

    /**
     * Both arguments come from EditText text at the call site; an empty image code passes while no
     * image captcha is required.
     */
    private fun checkSmsRequestParam(phone: String?, imgCaptcha: String?): Boolean {
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort("手机号码有误，请检查后重试")
            return false
        }
        if (mNeedImageCaptcha && StringUtils.isEmpty(imgCaptcha)) {
            ToastUtils.showShort("请输入图形验证码")
            return false
        }
        return true
    }

    private fun getImageCaptcha() {
        // Fresh random key identifying this image captcha request
        mRandomStr = UUID.randomUUID().toString()
        // A random UUID has 36 characters; removing its four hyphens leaves a 32-character hex
        // key, which is appended directly to the captcha URL.
        mRandomStr = mRandomStr.replace("-", "")
        // The failure drawable is passed for both trailing image arguments; tapping the image at
        // any time calls this method again with a new key.
        ImageBinder.loadImage(requireView().findViewById<ImageView>(R.id.img_pic_verification_code),
                AgreementConfig.getImageCaptchaUrl() + mRandomStr, R.drawable.img_captcha_loading_failed,
                R.drawable.img_captcha_loading_failed)
    }

    /**
     * Used only by the login button, so SMS codes can be requested before the agreement is
     * accepted.
     */
    private fun checkAgreement(): Boolean {
        if (!requireView().findViewById<CheckBox>(R.id.tv_agreement).isChecked) {
            ToastUtils.showShort("您需要阅读《用户服务协议》和《隐私政策》后勾选同意")
            return false
        }
        return true
    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        mDismissCallback = dismissListener
    }

    /**
     * Must be called before the view is created, because fillData reads the item only in
     * onViewCreated, and the login observer reads it again on success.
     */
    fun setSnappedGoods(snappedGoods: SnappedGoods?) {
        mSnappedGoods = snappedGoods
    }
}
