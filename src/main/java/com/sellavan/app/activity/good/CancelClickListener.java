/*
 * A dialog button listener that only dismisses the dialog; it does not keep the activity it is
 * given.
 */
package com.sellavan.app.activity.good;

import android.content.DialogInterface;

/** Closes the page's dialog. */
class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(GoodsDetailH5Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
