/*
 * Maps the ad SDK's reward-video load events onto IRewardAdEventCallback. Errors become
 * onVideoError, a load becomes onAdLoaded, and each caching overload is passed on as the matching
 * onRewardVideoCached. Every method skips the call when the callback is null.
 */
package ad.listener;

import cn.briletia.gumpert.main.ad.callback.IRewardAdEventCallback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardAdListener implements TTAdNative.RewardVideoAdListener {
    public final IRewardAdEventCallback callback;

    public RewardAdListener(IRewardAdEventCallback eventCallback) {
        this.callback = eventCallback;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        if (callback != null) {
            // The code and message are dropped.
            callback.onVideoError();
        }
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable TTRewardVideoAd ad) {
        if (callback != null) {
            // The loaded ad object is not passed on, and only the cached overload below hands the
            // ad to the callback.
            callback.onAdLoaded();
        }
    }

    @Override
    public void onRewardVideoCached() {
        if (callback != null) {
            callback.onRewardVideoCached();
        }
    }

    @Override
    public void onRewardVideoCached(@NotNull TTRewardVideoAd ad) {
        if (callback != null) {
            callback.onRewardVideoCached(ad);
        }
    }
}
