/*
 * Positive button of the update dialog, shown on the splash screen.
 */
package com.sellavan.app.view;

import android.content.DialogInterface;

/** Update dialog, update: the download runs in UpdateService while the app goes on to the main screen. */
class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    UpdateConfirmClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The service is started before leaving the splash, so the download is already running
        // when the main screen opens; navigation does not wait for it.
        activity.startUpdateService();
        activity.goToMain();
    }
}
