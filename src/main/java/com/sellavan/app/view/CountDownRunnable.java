/*
 * Ticks ForgetActivity's countDown, kept in milliseconds, down one second per run: 60000 becomes
 * 59000 and posts "59 秒". The run that reaches 0 still posts "0 秒", and the next run sends 4.
 */
package com.sellavan.app.view;

/** One second of the SMS cooldown: while time is left, takes 1000 ms off and shows it (msg 3, which runs it again); then msg 4 ends it. */
class CountDownRunnable implements Runnable {
    private final ForgetActivity activity;

    CountDownRunnable(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countDown > 0) {
            activity.countDown -= 1000;
            activity.handler.obtainMessage(3, activity.countDown / 1000 + " 秒").sendToTarget();
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
