/* Stand-in for the Umeng share SDK's image: a picture URL or a drawable of the app. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resId;
    }

    public String toUrl() {
        return url;
    }
}
