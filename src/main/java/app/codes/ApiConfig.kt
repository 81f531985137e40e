package app.codes

import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.R

/** The server's base URL, a setting (R.string.api_base_url); it ends with "/". */
object ApiConfig {
    fun getBaseUrl(): String = BaseApplication.CONTEXT.getString(R.string.api_base_url)
}
