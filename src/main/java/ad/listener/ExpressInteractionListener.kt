/*
 * Reports clicks and shows of a native express ad through AdManager.reportBehavior under slotId,
 * with the ad's current ecpm and sdk name. clickFlag and showFlag are shared Ref.BooleanRef
 * objects read before being set, so only the first event of each kind passes false.
 */
package ad.listener

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref

class ExpressInteractionListener(val clickFlag: Ref.BooleanRef, val slotId: String, val expressAd: TTNativeExpressAd, val showFlag: Ref.BooleanRef) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        // The page name argument here is an empty string, and slotId is passed as the ad id.
        AdManager.reportBehavior(clickFlag.element, "", "2", "3",slotId,expressAd.mediationManager.showEcpm.ecpm,expressAd.mediationManager.showEcpm.sdkName)
        clickFlag.element = true
    }

    override fun onAdShow(view: View?, type: Int) {
        AdManager.reportBehavior(showFlag.element, "", "1", "3",slotId,expressAd.mediationManager.showEcpm.ecpm,expressAd.mediationManager.showEcpm.sdkName)
        showFlag.element = true
    }

    /**
     * Render results are ignored here.
     */
    override fun onRenderFail(view: View?, message: String?, code: Int) {
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
    }

}
