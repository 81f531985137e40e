// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk, a local aar, not on a
// registry). No carrier and no network: the device's number is the stand-in number PHONE; init and
// the number prefetch answer 1022, the auth page "opens" (1000) and is confirmed at once, and the
// one-key login answers 1000 with the token JSON {"token":"shanyan-<number>"}, which the app sends
// to its server as the one-key login code and the backend replacement accepts. All answers come on
// the main thread. In the first commit the app calls these obfuscated: f.h.a.a_2 is this class,
// b() getInstance, a(Context, String, InitListener) init, a(GetPhoneInfoListener) getPhoneInfo,
// a(ShanYanUIConfig) setAuthThemeConfig, a(boolean, OpenLoginAuthListener, OneKeyLoginListener)
// openLoginAuth, a() finishAuthActivity.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final String PHONE = "13900000000";
    private static OneKeyLoginManager sInstance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private OneKeyLoginManager() {
    }

    public static synchronized OneKeyLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new OneKeyLoginManager();
        }
        return sInstance;
    }

    public void init(Context context, String appId, InitListener listener) {
        main.post(() -> listener.getInitStatus(1022, "初始化成功"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        main.post(() -> listener.getPhoneInfoStatus(1022,
                "{\"number\":\"" + PHONE.substring(0, 3) + "****" + PHONE.substring(7) + "\"}"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** finishAuthPage: whether the auth page closes itself after the login button. */
    public void openLoginAuth(boolean finishAuthPage, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        main.post(() -> {
            openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
            loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"shanyan-" + PHONE + "\"}");
        });
    }

    public void finishAuthActivity() {
    }
}
