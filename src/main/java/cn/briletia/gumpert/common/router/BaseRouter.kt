package cn.briletia.gumpert.common.router

import android.content.Context

/** Opens a target URL: a web page or a deep link of the app. */
abstract class BaseRouter {
    abstract fun route(context: Context, url: String): Boolean
    abstract fun route(context: Context, url: String, flag: RouterFlags): Boolean
    fun openTarget(context: Context, url: String) = route(context, url)
}
