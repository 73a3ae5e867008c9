/*
 * Wraps SplashActivity.checkNetworkAndUpdate in a Runnable so the recheck can be scheduled instead
 * of run at once.
 */
package com.sellavan.app.view;

/** Back from the network settings: checks the network and the version again. */
class SplashDelayRunnable implements Runnable {
    private final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkNetworkAndUpdate();
    }
}
