/*
 * A clickable text span that opens the privacy policy address from AgreementConfig through Router,
 * using the dialog's context. Its text is drawn in the given color.
 */
package app.ui.splash.agreement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.kit.common.router.Router;
import app.codes.AgreementConfig;

import org.jetbrains.annotations.NotNull;

public final class PrivacyPolicySpan extends ClickableSpan {

    public final UserAgreementDialog dialog;
    public final int textColor;

    public PrivacyPolicySpan(UserAgreementDialog dialog, int textColor) {
        this.dialog = dialog;
        this.textColor = textColor;
    }

    @Override
    public void onClick(@NotNull View widget) {
        Router.INSTANCE.open(this.dialog.getContext(), AgreementConfig.INSTANCE.getPrivacyUrl());
    }


    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        ds.setColor(textColor);
        // Overrides ClickableSpan's default link styling, so the span shows only the passed color
        // and has no underline.
        ds.setUnderlineText(false);
    }
}
