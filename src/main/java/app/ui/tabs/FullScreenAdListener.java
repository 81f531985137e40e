/*
 * A full-screen video ad callback whose load, close and error handlers are all empty, so code
 * using it ignores every outcome of the ad request.
 */
package app.ui.tabs;

import cn.briletia.gumpert.main.ad.callback.IAdInterCallBack;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FullScreenAdListener extends IAdInterCallBack
{
    @Override
    public void onAdLoaded(@NotNull TTFullScreenVideoAd ad)
    {
    }

    @Override
    public void onAdClosed() {}

    @Override
    public void onAdError(@Nullable CSJAdError adError) {}
}
