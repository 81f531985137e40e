/* Stand-in for the ad SDK's dislike callback: a tap on an ad view's "×" calls onSelected. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
