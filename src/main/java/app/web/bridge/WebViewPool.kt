package app.web.bridge

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import cn.briletia.gumpert.common.base.BaseApplication
import com.tencent.smtt.sdk.WebView

/**
 * A few X5 WebViews made ahead of time, so that a web page does not wait for the WebView start-up.
 * A page takes one with obtain and hands it back with recycle; main thread only.
 */
object WebViewPool {
    private const val SIZE = 2
    private val pool = ArrayDeque<WebView>()

    fun preInit(application: BaseApplication) {
        while (pool.size < SIZE) pool.addLast(WebView(MutableContextWrapper(application)))
    }

    /** A WebView for the page's context: a pooled one, or a new one when the pool is empty. */
    fun obtain(context: Context): WebView {
        val webView = pool.removeFirstOrNull() ?: WebView(MutableContextWrapper(context.applicationContext))
        (webView.context as MutableContextWrapper).baseContext = context
        return webView
    }

    /**
     * Takes back the WebView of a closing page. It is destroyed, since it still holds that page's
     * history and JS bridge, and a fresh one refills the pool.
     */
    fun recycle(webView: WebView) {
        val application = webView.context.applicationContext
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        if (pool.size < SIZE) pool.addLast(WebView(MutableContextWrapper(application)))
    }
}
