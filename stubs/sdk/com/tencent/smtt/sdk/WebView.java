// Stand-in for Tencent's X5 web core (com.tencent.tbs:tbssdk, not on a registry): X5's WebView is
// the platform's android.webkit.WebView here, so settings, loadUrl and addJavascriptInterface work
// as on the system core.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A separate data directory for a secondary process (API 28 and up). */
    public static void setDataDirectorySuffix(String suffix) {
        android.webkit.WebView.setDataDirectorySuffix(suffix);
    }
}
