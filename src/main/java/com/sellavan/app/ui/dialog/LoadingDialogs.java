/*
 * Creates a plain dialog holding only a spinning ProgressBar, to show that work is in progress.
 */
package com.sellavan.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.sellavan.app.R;

/** Dialogs that only show that something is going on (a spinning progress bar). */
public class LoadingDialogs {

    public static class LoadingDialogBuilder {
        private final Context context;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public Dialog create() {
            Dialog dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(new ProgressBar(context));
            // Taps outside do not close it, but the back key still can, since cancelable keeps its
            // default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
