// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not on a registry): page
// statistics, kept in the log only. No network.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void onPageStart(String viewName) {
        Log.d("MobclickAgent", "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d("MobclickAgent", "onPageEnd " + viewName);
    }
}
