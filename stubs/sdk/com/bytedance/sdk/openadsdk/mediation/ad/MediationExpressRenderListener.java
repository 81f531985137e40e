/* Stand-in for the ad SDK's mediation render listener of feed ads: render, click and show. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public interface MediationExpressRenderListener extends TTNativeAd.ExpressRenderListener {
    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();
}
