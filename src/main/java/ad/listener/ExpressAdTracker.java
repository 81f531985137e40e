/*
 * Reports banner ad interactions and chains banner refreshes. Each click or impression is sent
 * through AdManager.reportBehavior along with the page name and the cached banner's id. The eCPM
 * and SDK name are read from the mediation manager when the event happens. An impression also asks
 * BannerManager to reload the banner for the same activity, and render results are ignored.
 */
package ad.listener;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import org.jetbrains.annotations.Nullable;

public final class ExpressAdTracker implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final String pageName;
    public final BannerManager.BannerEcpmCache adInfo;
    public final MediationNativeManager manager;
    public final Activity activity;

    @Override
    public void onRenderFail(@Nullable View view, @Nullable String message, int code) {
    }

    @Override
    public void onRenderSuccess(@Nullable View view, float width, float height) {
    }

    public ExpressAdTracker(String pageName, BannerManager.BannerEcpmCache bannerEcpmCache, MediationNativeManager mediationNativeManager, Activity activity) {
        this.pageName = pageName;
        this.adInfo = bannerEcpmCache;
        this.manager = mediationNativeManager;
        this.activity = activity;
    }

    @Override
    public void onAdClicked(@Nullable View view, int type) {
        // A click passes "2" where an impression passes "1", and the other arguments match
        // onAdShow. getShowEcpm() is called once for each value it supplies.
        AdManager.INSTANCE.reportBehavior(false, pageName, "2", "3", adInfo.getId(), manager.getShowEcpm().getEcpm(), manager.getShowEcpm().getSdkName());
    }

    @Override
    public void onAdShow(@Nullable View view, int type) {
        AdManager.INSTANCE.reportBehavior(false, pageName, "1", "3", adInfo.getId(), manager.getShowEcpm().getEcpm(), manager.getShowEcpm().getSdkName());
        // The reload comes after the report, so every shown banner starts another banner load for
        // the same activity and cache entry.
        BannerManager.INSTANCE.reloadBanner(activity, adInfo);
    }
}
