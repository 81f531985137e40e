// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid, JitPack, not on a registry). No
// vendor OAID service here: the OAID is derived from the device (ANDROID_ID hashed, in the OAID's
// UUID-like form), answered on the main thread; where the device gives no ANDROID_ID the answer is
// an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, final IGetter getter) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (androidId == null || androidId.isEmpty()) {
                getter.onOAIDGetError(new RuntimeException("OAID unsupported on this device"));
            } else {
                getter.onOAIDGetComplete(UUID.nameUUIDFromBytes(androidId.getBytes()).toString());
            }
        });
    }
}
