package com.sellavan.app.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/** Hands a signed order to Alipay off the main thread; the answer comes back as what=300. */
public class PayUtils {
    public static void startPay(final Activity activity, final String sign, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(sign, true);
                handler.obtainMessage(300, result).sendToTarget();
            }
        }).start();
    }
}
