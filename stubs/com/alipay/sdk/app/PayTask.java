package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK (Alipay can't be had here). pay answers unpaid: the result
 * string "resultStatus={6001};memo={...};result={}" (6001: not paid; the app counts only 9000 as
 * paid and 8000 as still confirming). Only a test may call setResultStatusForTest to answer
 * another status.
 */
public class PayTask {
    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus pay answers with; null restores the unpaid answer. */
    public static void setResultStatusForTest(String resultStatus) {
        testStatus = resultStatus;
    }

    /** Answers on the calling thread (callers run it off the main thread). */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once without any payment screen, while the Alipay SDK's pay blocks while the
        // user pays.
        String status = testStatus != null ? testStatus : "6001";
        String memo = "9000".equals(status) ? "paid" : "Alipay is not available; not paid";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
