/*
 * Keeps the single BaseRouter given to configRouter and hands every open call, under any of its
 * five names, to it.
 */
package app.core.kit.common.router

import android.content.Context
import cn.briletia.gumpert.common.router.BaseRouter

/** Opens a target URL through the BaseRouter the app configured at start-up. */
object Router {
    private var router: BaseRouter? = null

    fun configRouter(router: BaseRouter) {
        this.router = router
    }

    fun open(context: Context, url: String) {
        // Until configRouter has been called the router is null, and opening a URL does nothing.
        router?.route(context, url)
    }

    fun route(context: Context, url: String) = open(context, url)
    fun gotoUrl(context: Context, url: String) = open(context, url)
    fun openUrl(context: Context, url: String) = open(context, url)
    fun openTarget(context: Context, url: String) = open(context, url)
}
