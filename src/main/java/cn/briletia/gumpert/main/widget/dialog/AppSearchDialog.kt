/*
 * Shows one keyword search result as a full-screen dimmed dialog with a goods card, a main button
 * and an optional compare button. The caller passes the result and a callback through setData
 * before the view is built, and onViewCreated reads them once to fill the card and wire both
 * buttons. Both buttons ask for login first; when the user is logged in they route the link and
 * then report it through onJump. Dismissing resets ClipBoardUtil.dialogShowing and then reports
 * through onDismiss.
 */
package cn.briletia.gumpert.main.widget.dialog

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.KeyWordSearchResult
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.utils.ClipBoardUtil
import cn.briletia.gumpert.main.widget.RichText
import cn.briletia.gumpert.main.widget.RoundCoordinateImageView

import app.core.kit.common.router.Router
import shared.kit.app.common.image.loader.ext.ImageBinder
import app.base.util.view.ViewVisibility
import app.lib.core.jump.thirdparty.ThirdPartyRouter
import app.lib.core.jump.scheme.SchemeRouter
import app.lib.core.jump.shop.ShopRouter
import dialog.event.UserSession
import app.ui.goods.OrderResultCallback
import app.ui.goods.PayResultCallback

import java.util.ArrayList

class AppSearchDialog : DialogFragment() {
    /**
     * Stays null until setData runs. If it is still null, the card is left unfilled, tv_parity is
     * hidden and both click handlers return without doing anything.
     */
    private var mSearchResult: KeyWordSearchResult? = null
    private var mCallBack: SearchDialogCallBack? = null

    /**
     * onJump receives the link after routing has started. onDismiss fires from the dismiss
     * override, after the shared flag is cleared.
     */
    interface SearchDialogCallBack {
        fun onJump(url: String)
        fun onDismiss()
    }

    // Suppliers 3, 4 and 5 have their own routers; every other one goes through the default router.
    private fun dispatchJump(url: String, supplier_id: Int) {
        // For example, supplier_id 3 opens through ShopRouter with an OrderResultCallback. With no
        // attached activity, cases 3, 4 and the default do nothing, but case 5 still opens because
        // it does not use the activity.
        when (supplier_id) {
            3 -> {
                activity?.let { ShopRouter.open(it, url, OrderResultCallback(it)) }
            }

            4 -> {
                activity?.let { ThirdPartyRouter.open(it, url, PayResultCallback(it)) }
            }

            5 -> {
                SchemeRouter.open(url)
            }

            else -> {
                activity?.let { Router.open(it, url) }
            }
        }
    }

    /**
     * Every optional field toggles its own view, so a view keeps no state from a previous good.
     * Views are looked up with requireView, so this must run only after the view exists.
     */
    private fun fillGoodsContent(good: RecommendGood) {
        if (StringUtils.isNotEmpty(good.pic_url)) {
            ViewVisibility.show(requireView().findViewById<RoundCoordinateImageView>(R.id.iv_image))
            ImageBinder.load(
                requireView().findViewById<RoundCoordinateImageView>(R.id.iv_image),
                good.pic_url
            )
        } else {
            ViewVisibility.hide(requireView().findViewById<RoundCoordinateImageView>(R.id.iv_image))
        }
        requireView().findViewById<RichText>(R.id.tv_title).setRichText(RichText.create("", ArrayList(), good.title))
        if (StringUtils.isNotEmpty(good.supplier_logo)) {
            ViewVisibility.show(requireView().findViewById<ImageView>(R.id.iv_shop_logo))
            ImageBinder.load(requireView().findViewById<ImageView>(R.id.iv_shop_logo), good.supplier_logo)
        } else {
            ViewVisibility.hide(requireView().findViewById<ImageView>(R.id.iv_shop_logo))
        }
        if (good.shop_name.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_shop_name).text = good.shop_name
            ViewVisibility.show(requireView().findViewById<TextView>(R.id.tv_shop_name))
        } else {
            ViewVisibility.hide(requireView().findViewById<TextView>(R.id.tv_shop_name))
        }
        // A count of 0 hides the sales label. A count of 120 shows the label text followed by 120.
        if (good.show_sales_count != 0) {
            requireView().findViewById<TextView>(R.id.tv_sales).text = "销量：${good.show_sales_count}"
            ViewVisibility.show(requireView().findViewById<TextView>(R.id.tv_sales))
        } else {
            ViewVisibility.hide(requireView().findViewById<TextView>(R.id.tv_sales))
        }

        if (good.ticket_text_str.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_coupon).text = good.ticket_text_str
            ViewVisibility.show(requireView().findViewById<TextView>(R.id.tv_coupon))
        } else {
            ViewVisibility.hide(requireView().findViewById<TextView>(R.id.tv_coupon))
        }
        if (good.rc_text.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_kick_back).text = StringUtils.clean(good.rc_text)
            ViewVisibility.show(requireView().findViewById<TextView>(R.id.tv_kick_back))
        } else {
            ViewVisibility.hide(requireView().findViewById<TextView>(R.id.tv_kick_back))
        }
        // Only price_str decides whether the price row shows. del_price_str is written into the
        // old price even when it is empty.
        if (good.price_str.isNotEmpty()) {
            ViewVisibility.show(requireView().findViewById<LinearLayout>(R.id.price_container))
            requireView().findViewById<TextView>(R.id.tv_new_price).text =
                StringUtils.clean(good.price_str)
            requireView().findViewById<TextView>(R.id.tv_old_price).text =
                StringUtils.clean(good.del_price_str)

        } else {
            ViewVisibility.hide(requireView().findViewById<LinearLayout>(R.id.price_container))
        }
    }

    /**
     * The dialog is closed first, then the flag is cleared, then the callback is invoked, so the
     * callback sees the flag already reset.
     */
    override fun dismiss() {
        super.dismiss()
        ClipBoardUtil.dialogShowing = false
        mCallBack?.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, so that the
        // translucent no-title theme applies.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.attributes?.dimAmount = 0.8f
        // Assigning the attributes back to the window is what makes the new dimAmount take effect.
        dialog.window?.attributes = dialog.window?.attributes
        // Tapping outside the dialog does not close it; the close icon is the only way this code
        // closes it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment places the returned view into the
        // dialog itself.
        return inflater.inflate(R.layout.dialog_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // This sets the paint flags to strike-through only, so the old price is drawn crossed out.
        requireView().findViewById<TextView>(R.id.tv_old_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG
        mSearchResult?.goods_info?.let { fillGoodsContent(it) }

        // Together with the next check, tv_parity ends up visible only when compare_link is
        // non-empty and is_logCal is not true. For example, is_logCal false with an empty link
        // hides it.
        if (mSearchResult?.is_logCal == true) {
            ViewVisibility.hide(view = requireView().findViewById<TextView>(R.id.tv_parity))
        } else {
            ViewVisibility.show(view = requireView().findViewById<TextView>(R.id.tv_parity))
        }
        // This check runs after the is_logCal one, so it keeps tv_parity hidden for is_logCal too.
        if (mSearchResult?.compare_link.isNullOrEmpty() || mSearchResult?.is_logCal == true) {
            ViewVisibility.hide(view = requireView().findViewById<TextView>(R.id.tv_parity))
        } else {
            ViewVisibility.show(view = requireView().findViewById<TextView>(R.id.tv_parity))
        }
        requireView().findViewById<TextView>(R.id.tv_button).text = mSearchResult?.button_txt
        requireView().findViewById<TextView>(R.id.tv_button).text = mSearchResult?.button_txt
        requireView().findViewById<TextView>(R.id.tv_parity).text =
            mSearchResult?.compare_button_txt

        requireView().findViewById<TextView>(R.id.tv_button).setOnClickListener {
            onJumpClick()
        }
        requireView().findViewById<TextView>(R.id.tv_parity).setOnClickListener {
            onCompareJumpClick()
        }
    }

    /**
     * The user must be logged in before the link opens. If not, only login starts, and the user
     * has to tap again afterwards. This path always uses the default Router, whatever supplier_id
     * is, and it leaves the dialog open.
     */
    private fun onCompareJumpClick() {
        val link = mSearchResult?.compare_link ?: return
        if (!UserSession.isLoggedIn()) {
            activity?.let { UserSession.login(it) }
        } else {
            Router.open(requireContext(), link)
            mCallBack?.onJump(link)
        }
    }

    private fun onJumpClick() {
        val link = mSearchResult?.link ?: return
        if (!UserSession.isLoggedIn()) {
            activity?.let { UserSession.login(it) }
        } else {
            // Unlike the compare path, the router here is chosen by supplier_id. The dialog also
            // stays open after the jump.
            dispatchJump(link, mSearchResult!!.supplier_id)
            mCallBack?.onJump(link)
        }
    }


    /**
     * Call this before the fragment's view is created. onViewCreated reads these fields only once,
     * so a later call does not refresh what is shown.
     */
    fun setData(token: KeyWordSearchResult, callBack: SearchDialogCallBack) {
        this.mSearchResult = token
        this.mCallBack = callBack
    }
}
