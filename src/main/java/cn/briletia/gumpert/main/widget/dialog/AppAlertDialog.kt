/*
 * Shows a server pop-up in a translucent DialogFragment. setData gives it the info and a callback,
 * and onViewCreated sizes and places the picture and button in dp from the popup's string fields.
 * Both taps run close(), a 200 ms shrink about the centre. onDismiss then hands control back
 * through the callback, which a caller can use to show its next pop-up.
 */
package cn.briletia.gumpert.main.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import app.core.base.common.util.ext.image.loadImage
import app.core.kit.common.router.Router
import app.mobile.client.common.util.ScreenInfoUtil
import app.ui.goods.AlertDialogAnimationListener
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.EventDialogInfo

/**
 * A pop-up from the server (EventDialogInfo.popup): its picture, with its button placed on it at
 * btn_x/btn_y (dp). The button opens the pop-up's target; the button and the close icon shrink the
 * pop-up away, and AlertDialogAnimationListener dismisses it at the end.
 */
class AppAlertDialog : DialogFragment() {
    private var mInfo: EventDialogInfo? = null
    private var mOnDismiss: (() -> Unit)? = null

    /**
     * Call this before show. It returns this, so the call chains into show().
     */
    fun setData(info: EventDialogInfo, onDismiss: () -> Unit): AppAlertDialog {
        mInfo = info
        mOnDismiss = onDismiss
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A see-through window with no title bar, so only the layout's own views show over the
        // page.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_app_alert, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = mInfo ?: return
        val popup = info.popup
        val image = view.findViewById<ImageView>(R.id.iv_popup)
        val button = view.findViewById<ImageView>(R.id.iv_button)
        // With no popup, the event's own icon shows at the layout's sizes, and the button keeps
        // its place in the layout.
        image.loadImage(popup?.icon ?: info.icon)
        if (popup != null) {
            size(image, popup.width, popup.height)
            size(button, popup.btn_width, popup.btn_height)
            (button.layoutParams as RelativeLayout.LayoutParams).setMargins(dp(popup.btn_x), dp(popup.btn_y), 0, 0)
            button.loadImage(popup.btn_img)
        }
        // An empty or missing popup target falls back to the event's target.
        val target = popup?.target?.takeIf { it.isNotEmpty() } ?: info.target
        button.setOnClickListener {
            Router.open(requireContext(), target)
            close()
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { close() }
    }

    /**
     * Text that is not a whole number counts as 0, so "abc" and "12.5" both give 0 px.
     */
    private fun dp(value: String) = ScreenInfoUtil.dp2px(requireContext(), value.toIntOrNull() ?: 0)

    private fun size(view: View, width: String, height: String) {
        // If either size is empty, both keep their layout values.
        if (width.isEmpty() || height.isEmpty()) return
        view.layoutParams.width = dp(width)
        view.layoutParams.height = dp(height)
    }

    private fun close() {
        val animation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 200
        // fillAfter holds the content at scale 0 until the dismiss lands, so it does not spring
        // back.
        animation.fillAfter = true
        animation.setAnimationListener(AlertDialogAnimationListener(this))
        requireView().findViewById<RelativeLayout>(R.id.content_container).startAnimation(animation)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismiss?.invoke()
    }
}
