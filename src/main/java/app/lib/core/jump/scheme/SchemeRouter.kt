package app.lib.core.jump.scheme

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import cn.briletia.gumpert.common.base.BaseApplication

/** Opens a link of another app (supplier_id 5) in the app that handles its scheme, if one is installed. */
object SchemeRouter {
    fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            BaseApplication.CONTEXT.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
