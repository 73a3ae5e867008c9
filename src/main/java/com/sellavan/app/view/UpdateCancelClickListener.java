/*
 * Negative button of the no-network dialog; its whole handling is one call to
 * SplashActivity.goToMain, which ends the splash flow there.
 */
package com.sellavan.app.view;

import android.content.DialogInterface;

/** No network, cancel: goes on to the main screen without the version check. */
class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    UpdateCancelClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToMain();
    }
}
