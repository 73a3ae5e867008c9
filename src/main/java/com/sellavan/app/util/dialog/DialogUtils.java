/*
 * Shows a CommonDialog with a message and two buttons, passing null as both button texts. Each
 * button closes the dialog first and then calls its listener, and either listener may be null.
 */
package com.sellavan.app.util.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.sellavan.app.ui.dialog.CommonDialog;

/** Yes/no question: yes closes the dialog and calls onClickYes; no closes it and calls the cancel listener if one is given. */
public class DialogUtils {

    public interface OnConfirmListener {
        void onClickYes();
    }

    public static void showConfirmDialog(Context context, String message, final OnConfirmListener yes,
                                         final DialogInterface.OnClickListener no) {
        new CommonDialog.DialogBuilder(context).setMessage(message)
                .setPositiveButton(null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (yes != null) yes.onClickYes();
                    }
                })
                .setNegativeButton(null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The no listener receives the dismissed dialog and the button id that
                        // CommonDialog passed in.
                        if (no != null) no.onClick(dialog, which);
                    }
                }).create().show();
    }
}
