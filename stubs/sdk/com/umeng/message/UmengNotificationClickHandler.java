// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not on a registry): what a tap on a
// notification does. The app overrides the kinds it handles.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (msg.url != null && !msg.url.isEmpty()) {
            openUrl(context, msg);
        }
    }

    public void openUrl(Context context, UMessage msg) {
    }
}
