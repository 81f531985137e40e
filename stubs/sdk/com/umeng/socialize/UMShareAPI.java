// Stand-in for the Umeng share SDK's sign-in (com.umeng.umsdk:share-core + share-wx, not on a
// registry). No WeChat app and no network: a WeChat sign-in always succeeds, on the main thread,
// as if the user had confirmed it in WeChat. Its data carries "code", the WeChat auth code the
// app's server exchanges for the account: "wx-" and a random id, which the backend replacement
// maps to an account. The profile entries are placeholders.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Signs in on the platform and hands back the user's profile. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            Map<String, String> data = new HashMap<>();
            data.put("code", "wx-" + id);
            data.put("openid", id);
            data.put("uid", id);
            data.put("name", "微信用户");
            data.put("iconurl", "");
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        });
    }
}
