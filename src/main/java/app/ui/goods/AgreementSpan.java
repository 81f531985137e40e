/*
 * A clickable text span that, when tapped, opens the user agreement address from AgreementConfig
 * through the router and draws its text in the given link color.
 */
package app.ui.goods;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.kit.common.router.Router;
import app.codes.AgreementConfig;

import org.jetbrains.annotations.NotNull;

/**
 * 用户协议点击效果span
 *
 */
public final class AgreementSpan extends ClickableSpan {
    public final Context context;
    public final int linkColor;

    public AgreementSpan(Context context, int linkColor) {
        this.context = context;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Router.INSTANCE.openUrl(context, AgreementConfig.INSTANCE.getAgreementUrl());
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        ds.setColor(linkColor);
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
