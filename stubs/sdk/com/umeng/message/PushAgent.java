// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not on a registry). No network: register
// answers on the main thread with a device token derived from the device (ANDROID_ID and package,
// hashed), or with an error where the device gives no id. No push ever arrives; a tap would go to
// the notification click handler.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.api.UPushRegisterCallback;

import java.security.MessageDigest;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context context;
    private String resourcePackageName;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** The package of the app's R class, where the SDK finds its notification resources. */
    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void register(final UPushRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                callback.onFailure("-1", "no device id");
            } else {
                callback.onSuccess(sha1(id + "/" + context.getPackageName()));
            }
        });
    }

    /** Counts the launch for the push statistics. */
    public void onAppStart() {
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
