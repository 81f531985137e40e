/*
 * Builds the user agreement dialog. Its two texts come from string resources, and the two document
 * titles in the first text become links through the span classes. Declining exits the whole
 * process and agreeing only dismisses the dialog. Once shown, the dialog cannot be closed by the
 * back key or by a touch outside it.
 */
package app.ui.splash.agreement;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.briletia.gumpert.common.utils.dialog.BaseDialog;
import cn.briletia.gumpert.main.R;

import org.jetbrains.annotations.Nullable;

public final class UserAgreementDialog extends BaseDialog {
    public UserAgreementDialog(@Nullable Context context, int themeResId) {
        super(context, themeResId);
    }

    public UserAgreementDialog(@Nullable Context context) {
        super(context);
    }

    @Override
    public void initElements() {
        TextView tvStaticContent = findViewById(R.id.tv_static_content);
        TextView tvRemoteContent = findViewById(R.id.tv_remote_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvAgree = findViewById(R.id.tv_agree);
        Resources resources = getContext().getResources();
        int linkColor = resources.getColor(R.color.colorAccent);
        String staticString = resources.getString(R.string.private_remind_content1);
        String remoteString = resources.getString(R.string.private_remind_content2);
        tvStaticContent.setText(highlightLinks(staticString, linkColor));
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // the links would be drawn but would not respond.
        tvStaticContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvRemoteContent.setText(remoteString);
        tvCancel.setOnClickListener((View v) -> {
            // Declining terminates the process with exit status 0 instead of just closing the
            // dialog.
            System.exit(0);
        });
        tvAgree.setOnClickListener((View v) -> {
            this.dismiss();
        });
        setupDialog();
        super.initElements();
    }

    @Override
    public void show() {
        super.show();
        // These are set after super.show(), so from then on only the two buttons can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_user_agreement;
    }

    // Makes the agreement and privacy policy titles in the text clickable.
    private SpannableString highlightLinks(String originalText, int textColor) {
        SpannableString spanTxt = new SpannableString(originalText);
        // Each title must occur in the resource text. The span end adds the literal's length,
        // which counts the enclosing brackets: 8 characters here and 6 for the second title.
        int startIndex = originalText.indexOf("《用户服务协议》");
        spanTxt.setSpan(new UserAgreementSpan(this, textColor),
                startIndex, startIndex + 8,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = originalText.indexOf("《隐私政策》");
        spanTxt.setSpan(new PrivacyPolicySpan(this, textColor),
                startIndex, startIndex + 6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanTxt;
    }
}
