package vendor.crash.sdk.core

import android.app.Application
import app.ad.reward.ChannelHolder
import cn.briletia.gumpert.main.R
import com.umeng.umcrash.UMCrash

/** The crash reporting SDK (Umeng APM), which CrashHandler's custom logs go to. */
object CrashSdk {

    fun init(application: Application) {
        UMCrash.init(application, application.getString(R.string.ummeng_app_key), ChannelHolder.channel)
    }
}
