/*
 * Splash ad callback whose three methods, onAdClose included, are all abstract, so every subclass
 * must implement each of them.
 */
package cn.briletia.gumpert.main.ad.callback

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd

abstract class IAdSplashCallBack{

    abstract fun onAdClose()

    abstract fun onAdError(error: CSJAdError?)

    abstract fun onAdLoaded(ad: CSJSplashAd)

}
