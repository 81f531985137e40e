/*
 * Handles the outcome of push registration: on success the device token is saved to preferences
 * under "umeng_device_token" and logged, and on failure only the error code and description are
 * logged, so nothing is stored.
 */
package app.config;

import android.content.Context;

import app.base.util.AppLog;
import app.base.core.common.util.store.prefs.PreferenceStore;

import com.umeng.message.api.UPushRegisterCallback;

import org.jetbrains.annotations.NotNull;

public final class UmengPushCallback implements UPushRegisterCallback {
    public final Context context;

    public UmengPushCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(@NotNull String errCode, @NotNull String errDesc) {
        // The package name is added so the log shows which application failed to register.
        AppLog.INSTANCE.logError("UmengManager", "注册失败：-------->  s:" + errCode + ",s1:" + errDesc + "\n packageName = " + context.getPackageName());
    }

    @Override
    public void onSuccess(@NotNull String deviceToken) {
        PreferenceStore.put(context, "umeng_device_token", deviceToken);
        AppLog.INSTANCE.log("UmengManager", "注册成功：deviceToken：-------->  " + deviceToken);
    }
}
