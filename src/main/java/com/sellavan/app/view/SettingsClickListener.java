/*
 * Positive button of the no-network dialog: it leaves the app for the system's wireless settings
 * screen, started through SplashActivity.
 */
package com.sellavan.app.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** No network: opens the system's network settings; the splash checks again on return (request 1). */
class SettingsClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    SettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 1 has to match what SplashActivity looks for when the settings screen
        // returns; changing only one side loses the recheck.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1);
    }
}
