/*
 * Negative button of the update dialog: the newer version is left alone, nothing is downloaded,
 * and SplashActivity.goToMain is the only action.
 */
package com.sellavan.app.view;

import android.content.DialogInterface;

/** Update dialog, cancel: goes on to the main screen. */
class UpdateDismissClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    UpdateDismissClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToMain();
    }
}
