package app.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
        GrayscaleHelper grayscaleHelper;
        View decorViewRef = decorView;
        // 饱和度0为黑白显示，1为彩色显示
        if (Objects.equals(LaunchNavigator.loginStateManager.isGrayMode(), true)) {
            grayscaleHelper = GrayscaleHelper.getInstance();
            grayscaleHelper.applyGrayscale(decorViewRef, 0.0f);
        } else {
            grayscaleHelper = GrayscaleHelper.getInstance();
            grayscaleHelper.applyGrayscale(decorViewRef, 1.0f);
        }

        Objects.requireNonNull(window);
        // 17 is Gravity.CENTER. Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        window.setGravity(17);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_video);
        // Runs after setContentView so the decor view and window attributes belong to the inflated
        // layout.
        setupWindow();
        // The dialog ignores back presses and outside touches, so only code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
