/*
 * Passes feed ads loaded by the ad SDK to an IAdFeedCallBack. No method checks the callback for
 * null, so a null callback throws on the first event.
 */
package ad.listener;

import cn.briletia.gumpert.main.ad.callback.IAdFeedCallBack;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedAdLoadListener implements TTAdNative.FeedAdListener {
    public final IAdFeedCallBack callback;

    public FeedAdLoadListener(IAdFeedCallBack adCallBack) {
        this.callback = adCallBack;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        // The SDK's code and message are dropped, and onAdError always receives null.
        callback.onAdError(null);
    }

    @Override
    public void onFeedAdLoad(@NotNull List<TTFeedAd> list) {
        // An empty list produces no callback at all, not even an error.
        if (list.size() > 0) {
            callback.onAdLoaded(list);
        }
    }
}
