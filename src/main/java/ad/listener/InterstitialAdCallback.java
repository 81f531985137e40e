/*
 * Records where one interstitial attempt sits within a named pool's ad id list. On error it asks
 * InterAdManager to show the next id from the same pool. Load and close events do nothing.
 */
package ad.listener;

import android.app.Activity;

import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InterstitialAdCallback extends IAdInterCallBack {
    public final Activity activity;
    public final ArrayList<String> adIds;
    public final int index;
    public final String poolName;

    public InterstitialAdCallback(int index, ArrayList<String> adIds, String poolName, Activity activity) {
        super();
        this.index = index;
        this.adIds = adIds;
        this.poolName = poolName;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void  onAdLoaded(@NotNull TTFullScreenVideoAd ad) {
    }

    @Override
    public void onAdError(@Nullable CSJAdError errCode) {
        // There is no wrap-around or retry count, so an error on the last id ends the chain. For
        // example, with two ids only an error at index 0 moves on, to index 1.
        if (index < adIds.size() - 1) {
            InterAdManager.INSTANCE.showNextAd(poolName, activity, index + 1, adIds);
        }
    }
}
