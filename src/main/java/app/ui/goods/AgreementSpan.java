package app.ui.goods;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.kit.common.router.Router;
import app.codes.AgreementConfig;

import cn.briletia.gumpert.main.widget.dialog.LoginDialog;

import org.jetbrains.annotations.NotNull;

/**
 * 用户协议点击效果span
 *
 */
public final class AgreementSpan extends ClickableSpan {
    public final LoginDialog dialog;
    public final int linkColor;

    public AgreementSpan(LoginDialog dialog, int linkColor) {
        this.dialog = dialog;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Router router = Router.INSTANCE;
        // requireContext throws if the dialog is not attached, so a click must only arrive while
        // it is shown.
        Context requireContext = dialog.requireContext();
        router.openUrl(requireContext, AgreementConfig.INSTANCE.getAgreementUrl());
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
