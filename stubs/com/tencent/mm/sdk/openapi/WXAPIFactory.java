package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (sign-in, share and pay; WeChat can't be had here). The API it
 * makes reports WeChat as not installed and takes no request, so nothing is shared and nothing
 * is paid. Only a test may call setPayAnswerForTest: WeChat then counts as installed, requests
 * are taken, and no answer comes back.
 */
public final class WXAPIFactory {
    private static Integer testPayAnswer;

    private WXAPIFactory() {
    }

    /** For tests only: non-null makes WeChat count as installed; null restores "not installed". */
    public static void setPayAnswerForTest(Integer errCode) {
        testPayAnswer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return testPayAnswer != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return testPayAnswer != null;
        }
    }
}
