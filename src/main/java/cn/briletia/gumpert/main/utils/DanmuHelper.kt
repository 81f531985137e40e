/*
 * Inflates one barrage row from R.layout.item_danmu, fills its icon and text from an
 * EventDialogInfo, and hands the row to the DanMuView, which then shows it.
 */
package cn.briletia.gumpert.main.utils

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.common.danmuku.DanMuView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.EventDialogInfo

/** Puts one barrage item (the user's icon and the text) on a DanMuView. */
object DanmuHelper {
    fun show(activity: Activity, danMuView: DanMuView, info: EventDialogInfo) {
        // With attachToRoot false, the row takes its layout params from danMuView but is not yet
        // added to it, so only add() below puts it in.
        val item = LayoutInflater.from(activity).inflate(R.layout.item_danmu, danMuView, false)
        item.findViewById<ImageView>(R.id.iv_icon).loadImage(info.icon)
        item.findViewById<TextView>(R.id.tv_text).text = info.text
        danMuView.add(item)
    }
}
