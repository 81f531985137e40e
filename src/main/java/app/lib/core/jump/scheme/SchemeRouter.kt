package app.lib.core.jump.scheme

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import cn.briletia.gumpert.common.base.BaseApplication

/** Opens a supplier app's scheme link (supplier 5) in the app that handles it. */
object SchemeRouter {

    /** false when no app handles url. */
    fun open(url: String): Boolean = try {
        BaseApplication.CONTEXT.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
