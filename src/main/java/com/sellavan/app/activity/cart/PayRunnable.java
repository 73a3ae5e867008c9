/*
 * Calls Alipay's blocking PayTask.pay with the order string and posts the raw result string to
 * CartAcountActivity's handler as what 5. It must run on a worker thread, and the screen reads the
 * result on its own thread through the handler.
 */
package com.sellavan.app.activity.cart;

import com.alipay.sdk.app.PayTask;

/** Runs the Alipay payment (off the main thread) and hands its answer to the screen as 5. */
class PayRunnable implements Runnable {
    private final CartAcountActivity activity;
    private final String payInfo;

    PayRunnable(CartAcountActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(payInfo, true);
        activity.handler.obtainMessage(5, result).sendToTarget();
    }
}
