/*
 * Handles a native express ad load. Only the first ad in the list is used: its view is added to
 * container, and an ExpressInteractionListener is attached with the shared click and show flags. A
 * dislike removes the view through DislikeViewRemover, while an empty list or a load error does
 * nothing.
 */
package ad.listener

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref

class NativeExpressLoadListener(val container: ViewGroup, val activity: Activity, val clickFlag: Ref.BooleanRef, val slotId: String, val showFlag: Ref.BooleanRef) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, message: String?) {

    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
        ads.run {
            if (size > 0) {
                val ad = ads[0]
                container.addView(ad.expressAdView)
                ad.setExpressInteractionListener(
                    ExpressInteractionListener(
                        clickFlag = clickFlag,
                        slotId = slotId,
                        ad,
                        showFlag
                    )
                )
                ad.setDislikeCallback(activity, DislikeViewRemover(container))
            }
        }

    }
}
