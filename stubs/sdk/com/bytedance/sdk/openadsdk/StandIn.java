/*
 * Stand-in for the ad SDK's internals: every callback is handed to the app on the main thread, and
 * every ad shows as a plain view with the word "AD" (a tap on it is a click; its "×" is a dislike).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandIn {
    private StandIn() {
    }

    static void post(Runnable event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(event, delayMillis);
    }

    /** The ad's view; with onClose it has a "×" in its corner. Sized from the slot's express size (dp), or full size. */
    static View adView(Context context, AdSlot slot, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(onClick);
        view.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setOnClickListener(onClose);
            view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        float density = context.getResources().getDisplayMetrics().density;
        float width = slot == null ? 0 : slot.getExpressViewAcceptedWidth();
        float height = slot == null ? 0 : slot.getExpressViewAcceptedHeight();
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? (int) (width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? (int) (height * density) : slot == null ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A full-screen video ad: its view covers the activity until it is removed. */
    static View videoView(Activity activity, View.OnClickListener onClick) {
        View view = adView(activity, null, onClick, null);
        activity.addContentView(view, view.getLayoutParams());
        return view;
    }

    static void remove(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Runs shown (on the main thread) the first time the view is on screen. */
    static void onShown(View view, Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
