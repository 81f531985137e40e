/*
 * A dialog that shows a progress bar while it is open and hides the bar when dismissed.
 */
package app.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.widget.ContentLoadingProgressBar;

import cn.briletia.gumpert.main.R;

public class LoadingDialog extends Dialog {

    public ContentLoadingProgressBar progressBar;
    public String message;

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and outside touches do not cancel the dialog, so it closes only when code
        // calls dismiss.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // progressBar is only assigned in onCreate, so it is null until the dialog has been
        // created.
        if (progressBar != null) progressBar.hide();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        progressBar = findViewById(R.id.progressBar);
        progressBar.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events on the dialog unhandled by this class.
        return false;
    }
}
