/*
 * Positive button of GoodsDetailH5Activity's confirm dialog. It dismisses the dialog and opens
 * LoginActivity with from 6 for request 110; that activity's onActivityResult then syncs cookies
 * on RESULT_OK and shows a toast otherwise.
 */
package com.sellavan.app.activity.good;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellavan.app.activity.login.LoginActivity;

/** The page asked the user to sign in (2002): login, and the page reloads with its cookie on return. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final GoodsDetailH5Activity activity;

    ConfirmClickListener(GoodsDetailH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("from", 6), 110);
    }
}
