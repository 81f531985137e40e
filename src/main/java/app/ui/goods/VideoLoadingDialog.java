/*
 * A full-width, centered loading dialog for video that back presses and outside touches cannot
 * cancel. On creation it sets its layout and then styles the window, showing the whole window in
 * grayscale when the login state manager reports gray mode.
 */
package app.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import dialog.event.LaunchNavigator;
import app.ui.image.GrayscaleHelper;

import cn.briletia.gumpert.main.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoLoadingDialog extends Dialog {
    public VideoLoadingDialog(@NotNull Context context) {
        super(context, R.style.DialogNoTranslucent);
    }

    private void setupWindow() {
        Window window = getWindow();
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        // 饱和度0为黑白显示，1为彩色显示
        if (Objects.equals(LaunchNavigator.loginStateManager.isGrayMode(), true)) {
            GrayscaleHelper.getInstance().applyGrayscale(decorView, 0.0f);
        } else {
            GrayscaleHelper.getInstance().applyGrayscale(decorView, 1.0f);
        }

        Objects.requireNonNull(window);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The attributes must be written back with setAttributes for the width and height changes
        // to take effect.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_video);
        setupWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
