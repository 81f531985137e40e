/*
 * Handles the main page search dialog. Choosing a jump target only dismisses the dialog, and
 * dismissal advances the shared main page dialog queue and then notifies the delegate.
 */
package app.main.listeners;

import cn.briletia.gumpert.main.ui.main.MainPageDialogDelegate;
import cn.briletia.gumpert.main.ui.main.dialog.MainPageDialogQueue;
import cn.briletia.gumpert.main.widget.dialog.AppSearchDialog;

import org.jetbrains.annotations.NotNull;

public final class SearchDialogListener implements AppSearchDialog.SearchDialogCallBack {

    public final AppSearchDialog dialog;

    public final MainPageDialogDelegate delegate;


    public SearchDialogListener(AppSearchDialog dialog, MainPageDialogDelegate delegate) {
        this.dialog = dialog;
        this.delegate = delegate;
    }

    @Override
    public void onJump(@NotNull String target) {
        this.dialog.dismiss();
    }

    @Override
    public void onDismiss() {
        // The queue moves on before the delegate hears of the dismissal, so the next queued dialog
        // is requested first.
        MainPageDialogQueue.INSTANCE.next();
        MainPageDialogDelegate.onDialogDismissed(this.delegate);
    }

}
