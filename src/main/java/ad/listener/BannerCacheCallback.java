/*
 * Keeps the first banner ad that a load returns as BannerManager's current banner, tagged with the
 * slot id given at construction. Close and error events do nothing.
 */
package ad.listener;

import cn.briletia.gumpert.main.ad.callback.IAdBannerCallBack;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerCacheCallback extends IAdBannerCallBack {
    public final String slotId;

    public BannerCacheCallback(String slotId) {
        super();
        this.slotId = slotId;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded(@NotNull List<TTNativeExpressAd> ads) {
        // An empty result or an existing current banner leaves the cache as it is, so the first ad
        // to arrive stays until something else clears it.
        if (BannerManager.getCurrentBanner() == null && (!ads.isEmpty())) {
            BannerManager.setCurrentBanner(new BannerManager.BannerEcpmCache(this.slotId, ads.get(0)));
        }
    }

    @Override
    public void onAdError(@Nullable CSJAdError errCode) {
    }
}
