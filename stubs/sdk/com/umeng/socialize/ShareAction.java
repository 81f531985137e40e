/*
 * Stand-in for the Umeng share SDK's ShareAction (not served by any registry here): it holds the
 * media to share and, on share(), hands it to the system's share sheet, the nearest thing to the
 * chosen platform that needs no WeChat app and no network.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text = "";

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        text = image.toUrl();
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        text = web.getTitle() + "\n" + web.getDescription() + "\n" + web.toUrl();
        return this;
    }

    /** Every platform goes to the same share sheet. */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
