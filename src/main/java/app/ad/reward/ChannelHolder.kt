package app.ad.reward

import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.R

/** The distribution channel this build was made for (R.string.channel). */
object ChannelHolder {
    val channel: String get() = BaseApplication.CONTEXT.getString(R.string.channel)
}
