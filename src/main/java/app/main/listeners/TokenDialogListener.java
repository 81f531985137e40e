/*
 * Handles the main page token dialog. A selected target is opened through the router only for a
 * logged-in user; otherwise login is started. Dismissal moves the shared main page dialog queue
 * on.
 */
package app.main.listeners;

import app.core.kit.common.router.Router;
import dialog.event.UserSession;

import cn.briletia.gumpert.main.ui.main.MainPageDialogDelegate;
import cn.briletia.gumpert.main.ui.main.dialog.MainPageDialogQueue;
import cn.briletia.gumpert.main.widget.dialog.AppTokenDialog;

import org.jetbrains.annotations.NotNull;

public final class TokenDialogListener implements AppTokenDialog.TokenDialogCallBack {

    public final MainPageDialogDelegate delegate;

    public final AppTokenDialog dialog;


    public TokenDialogListener(MainPageDialogDelegate delegate, AppTokenDialog dialog) {
        this.delegate = delegate;

        this.dialog = dialog;
    }

    @Override
    public void onTargetSelected(@NotNull String target) {
        // Opening the target requires a logged-in user
        if (UserSession.INSTANCE.isLogin()) {
            Router.INSTANCE.open(this.delegate.getActivity(), target);
            this.dialog.dismiss();
        } else {
            // The dialog is not dismissed on this branch, so it stays up while login runs, and the
            // target is not opened.
            UserSession.INSTANCE.login(this.delegate.getActivity());
        }
    }

    @Override
    public void onDismiss() {
        MainPageDialogQueue.INSTANCE.next();
    }
}
