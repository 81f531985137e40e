/*
 * Reports clicks and shows of a mediated feed ad for pageName, using feedItem.id and the shown
 * ad's ecpm and sdk name. Clicks use the shared clickFlag, while shows use feedItem.showSuccess,
 * so the show state stays with the cached item rather than with this listener. Render success and
 * failure are ignored.
 */
package ad.listener

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import ad.listener.FeedManager.FeedEcpmCache
import kotlin.jvm.internal.Ref

class FeedRenderListener(val clickFlag: Ref.BooleanRef, val pageName: String, val feedItem: FeedEcpmCache, val feedAd: TTFeedAd, val activity: Activity) : MediationExpressRenderListener, TTNativeAd.ExpressRenderListener {


    override fun onAdClick() {
        AdManager.reportBehavior(clickFlag.element, pageName, "2", "4",feedItem.id,feedAd.mediationManager.showEcpm.ecpm, feedAd.mediationManager.showEcpm.sdkName)
        clickFlag.element = true
    }

    override fun onAdShow() {
        // The show state is read from showSuccess on the cache item. After the report,
        // showSuccess is set.
        AdManager.reportBehavior(feedItem.showSuccess, pageName, "1", "4",feedItem.id,feedAd.mediationManager.showEcpm.ecpm, feedAd.mediationManager.showEcpm.sdkName)
        feedItem.showSuccess = true
        // Runs after showSuccess is set, so FeedManager receives the item already marked as shown.
        FeedManager.onFeedClosed(activity,feedItem)
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {

    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {

    }

}
