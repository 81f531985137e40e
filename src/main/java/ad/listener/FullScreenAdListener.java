/*
 * Forwards full-screen video load events from the ad SDK to an IAdInterCallBack. The callback is
 * called without a null check, so it has to be non-null.
 */
package ad.listener;

import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {
    public final IAdInterCallBack callback;

    public FullScreenAdListener(IAdInterCallBack adCallBack) {
        this.callback = adCallBack;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        callback.onAdError(null);
    }

    @Override
    public void onFullScreenVideoAdLoad(@NotNull TTFullScreenVideoAd ad) {
        // onAdLoaded is called here and again from onFullScreenVideoCached with the same ad, so a
        // callback that gets both events sees the ad twice.
        callback.onAdLoaded(ad);
    }

    @Override
    public void onFullScreenVideoCached(@NotNull TTFullScreenVideoAd ad) {
        callback.onAdLoaded(ad);
    }

    /**
     * The deprecated overload with no parameters does nothing, and only the overload that carries
     * the ad reports caching.
     */
    @Override
    @Deprecated
    public void onFullScreenVideoCached() {
    }
}
