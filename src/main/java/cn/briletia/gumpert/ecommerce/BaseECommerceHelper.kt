package cn.briletia.gumpert.ecommerce

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Opens a supplier's link. An http(s) link goes back to the caller through onResult(false, url),
 * for the app's own web page; any other link (a supplier app's scheme) opens the app that handles
 * it, and onResult(true, url) says that no app does.
 */
abstract class BaseECommerceHelper {

    interface ECommerceResultCallBack {
        fun onResult(fail: Boolean, url: String)
    }

    fun open(activity: FragmentActivity, url: String, callBack: ECommerceResultCallBack) {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") {
            callBack.onResult(false, url)
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            callBack.onResult(true, url)
        }
    }
}
