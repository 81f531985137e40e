/*
 * Shows what a clipboard token stands for and passes its target out. setData stores the info and a
 * callback before show. onViewCreated fills the tips, banner and text, and adds the goods block
 * and the price line only when their data is present. The button only reports the target; the
 * dialog goes away through the close icon, the back key or the caller.
 */
package cn.briletia.gumpert.main.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.util.view.ViewVisibility
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.TokenInfo
import cn.briletia.gumpert.main.utils.ClipBoardUtil

/**
 * The dialog for an app token found on the clipboard: what the token stands for (banner, goods,
 * price) and a button that hands its target to the callback.
 */
class AppTokenDialog : DialogFragment() {
    private var mTokenInfo: TokenInfo? = null
    private var mCallBack: TokenDialogCallBack? = null

    /**
     * onTargetSelected fires on each button tap and does not close the dialog by itself.
     */
    interface TokenDialogCallBack {
        fun onTargetSelected(target: String)
        fun onDismiss()
    }

    /** Call this before the dialog is shown. */
    fun setData(info: TokenInfo, callBack: TokenDialogCallBack) {
        mTokenInfo = info
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A see-through window with no title bar, as in AppAlertDialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setCanceledOnTouchOutside(false) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_token, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without setData, the layout stays as inflated, with no listeners set.
        val info = mTokenInfo ?: return
        view.findViewById<TextView>(R.id.tv_tips).text = info.tips
        view.findViewById<ImageView>(R.id.iv_banner).loadImage(info.banner)
        view.findViewById<TextView>(R.id.tv_txt).text = info.txt
        val mid = info.mid_info
        if (mid != null) {
            view.findViewById<ImageView>(R.id.iv_image).loadImage(mid.img)
            view.findViewById<TextView>(R.id.tv_title).text = mid.title
            view.findViewById<TextView>(R.id.tv_subtitle).text = mid.sub_title
        } else {
            ViewVisibility.hide(view.findViewById(R.id.ll_goods))
        }
        // A token without a price (a coupon, an invitation) shows no price line.
        if (info.price > 0) {
            // Both the price and the struck-through original price go through the same token_price
            // format.
            view.findViewById<TextView>(R.id.tv_price).text = getString(R.string.token_price, info.price)
            view.findViewById<TextView>(R.id.tv_del_price).text = getString(R.string.token_price, info.del_price)
            view.findViewById<TextView>(R.id.tv_del_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            ViewVisibility.hide(view.findViewById(R.id.ll_price))
        }
        view.findViewById<TextView>(R.id.tv_button).text = info.btn_txt
        // The tap leaves closing to the callback, so a callback that never dismisses leaves the
        // dialog up.
        view.findViewById<TextView>(R.id.tv_button).setOnClickListener { mCallBack?.onTargetSelected(info.target) }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    /** However it goes (button, close icon, back key), it frees the clipboard and tells the callback. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag is reset before the callback runs, so the callback already sees no token dialog
        // showing.
        ClipBoardUtil.dialogShowing = false
        mCallBack?.onDismiss()
    }
}
