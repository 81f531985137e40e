// Stand-in for the Umeng crash SDK (com.umeng.umsdk:apm, not on a registry). No network: a custom
// log, which the SDK would upload, goes to the log under the tag "UMCrash".
package com.umeng.umcrash;

import android.content.Context;
import android.util.Log;

public class UMCrash {

    public static void init(Context context, String appKey, String channel) {
        Log.i("UMCrash", "init " + appKey + " " + channel);
    }

    public static void generateCustomLog(Throwable throwable, String type) {
        Log.e("UMCrash", type, throwable);
    }
}
