package app.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import shared.core.app.common.util.ext.showToast

/** Hands a destination to the map app the user has (a geo: link). */
object NavigationHelper {
    fun launch(context: Context, lat: Double, lng: Double, name: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(name)})"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.showToast("未找到地图应用")
        }
    }
}
