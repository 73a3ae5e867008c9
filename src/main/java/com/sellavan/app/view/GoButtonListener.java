/*
 * Forwards the guide's go button click to SplashActivity.goToMain; GuidePageChangeListener enables
 * the button on the last page.
 */
package com.sellavan.app.view;

import android.view.View;

/** The guide's go button, enabled on its last page, opens the main screen. */
class GoButtonListener implements View.OnClickListener {
    private final SplashActivity activity;

    GoButtonListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
    }
}
