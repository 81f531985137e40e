// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk, a local aar, not on a
// registry). No carrier and no network: the device's number is the stand-in number PHONE; init and
// the number prefetch answer 1022. The auth page is a plain dialog over the page handed to init:
// the masked number, a confirm button that answers 1000 with the token JSON
// {"token":"shanyan-<number>"} (which the app sends to its server as the one-key login code and
// the backend replacement accepts), and a cancel button (or back) that answers 1011. All answers
// come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.lang.ref.WeakReference;

public class OneKeyLoginManager {
    public static final String PHONE = "13900000000";
    private static OneKeyLoginManager sInstance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WeakReference<Context> page = new WeakReference<>(null);
    private AlertDialog authPage;

    private OneKeyLoginManager() {
    }

    public static synchronized OneKeyLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new OneKeyLoginManager();
        }
        return sInstance;
    }

    public void init(Context context, String appId, InitListener listener) {
        page = new WeakReference<>(context);
        main.post(() -> listener.getInitStatus(1022, "初始化成功"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        main.post(() -> listener.getPhoneInfoStatus(1022, "{\"number\":\"" + maskedPhone() + "\"}"));
    }

    private static String maskedPhone() {
        return PHONE.substring(0, 3) + "****" + PHONE.substring(7);
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** finishAuthPage: whether the auth page closes itself after the login button. */
    public void openLoginAuth(boolean finishAuthPage, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        main.post(() -> {
            authPage = new AlertDialog.Builder(page.get())
                    .setTitle("本机号码一键登录")
                    .setMessage(maskedPhone())
                    .setPositiveButton("一键登录", null)
                    .setNegativeButton("取消", (d, which) -> d.cancel())
                    .setOnCancelListener(d -> loginListener.getOneKeyLoginStatus(1011, "用户取消登录"))
                    .show();
            authPage.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (finishAuthPage) finishAuthActivity();
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"shanyan-" + PHONE + "\"}");
            });
            openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
        });
    }

    public void finishAuthActivity() {
        if (authPage != null) authPage.dismiss();
    }
}
