/*
 * Drives the splash screen from ad callbacks. A loaded ad starts the current-city lookup and marks
 * the app as launched, but the app stays on the splash until the ad closes. A failed ad does all
 * three at once, so the app moves on without waiting.
 */
package app.ui.splash;

import cn.briletia.gumpert.main.ad.callback.IAdSplashCallBack;
import cn.briletia.gumpert.main.ui.splash.SplashActivity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import app.city.CityLocator;
import dialog.event.LaunchNavigator.LoginStateManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashAdListener extends IAdSplashCallBack
{
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NotNull CSJSplashAd ad)
    {
        CityLocator.INSTANCE.loadCurrentCity();
        LoginStateManager.INSTANCE.markLaunched();
    }

    @Override
    public void onAdClose()
    {
        SplashActivity.startNextPage(this.activity);
    }

    @Override
    public void onAdError(@Nullable CSJAdError adError)
    {
        SplashActivity.startNextPage(this.activity);
        CityLocator.INSTANCE.loadCurrentCity();
        LoginStateManager.INSTANCE.markLaunched();
    }
}
