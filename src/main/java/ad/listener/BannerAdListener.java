/*
 * Adapts the ad SDK's express-ad load callbacks to an IAdBannerCallBack by forwarding loaded ads
 * and load errors to it. The callback may be null, and then every event is dropped.
 */
package ad.listener;

import cn.briletia.gumpert.main.ad.callback.IAdBannerCallBack;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final IAdBannerCallBack callback;

    public BannerAdListener(IAdBannerCallBack adCallBack) {
        this.callback = adCallBack;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        if (callback != null) {
            // The error code and message are discarded, so the callback only learns that loading
            // failed, through a null argument.
            callback.onAdError(null);
        }
    }

    @Override
    public void onNativeExpressAdLoad(@NotNull List<TTNativeExpressAd> list) {
        // An empty result list is not reported at all, so the callback gets neither onAdLoaded nor
        // onAdError for it.
        if (list.size() > 0) {
            if (callback != null) {
                callback.onAdLoaded(list);
            }
        }
    }
}
