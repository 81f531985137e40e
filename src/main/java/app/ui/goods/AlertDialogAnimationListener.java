/*
 * Dismisses an AppAlertDialog when the animation it listens to ends.
 */
package app.ui.goods;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.ad.reward.BaseAnimationListener;

import cn.briletia.gumpert.main.R;
import cn.briletia.gumpert.main.widget.dialog.AppAlertDialog;

import org.jetbrains.annotations.NotNull;

public final class AlertDialogAnimationListener extends BaseAnimationListener {
    public final AppAlertDialog dialog;

    public AlertDialogAnimationListener(AppAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(@NotNull Animation animation) {
        RelativeLayout relativeLayout = dialog.getView().findViewById(R.id.content_container);
        // The dismissal is posted to the container's queue instead of running inside the animation
        // callback, and dismissAllowingStateLoss still works after the state has been saved.
        relativeLayout.post(() -> {
            dialog.dismissAllowingStateLoss();
        });
    }
}
