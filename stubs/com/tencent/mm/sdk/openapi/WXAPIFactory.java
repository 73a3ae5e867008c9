package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (sign-in, share and pay; WeChat can't be had here). The API it
 * makes reports WeChat as not installed and takes no request, so nothing is shared and nothing
 * is paid. Only a test may call setPayAnswerForTest: WeChat then counts as installed, requests
 * are taken, and handleIntent answers the last payment request with that errCode.
 */
public final class WXAPIFactory {
    private static Integer testPayAnswer;

    private WXAPIFactory() {
    }

    /** For tests only: the errCode a payment request is answered with (0 = paid); null restores "not installed". */
    public static void setPayAnswerForTest(Integer errCode) {
        testPayAnswer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWXAPI {
        private PayReq pendingPay;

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
            if (testPayAnswer == null) return false;
            if (req instanceof PayReq) pendingPay = (PayReq) req;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (pendingPay == null || testPayAnswer == null) return false;
            PayResp resp = new PayResp();
            resp.prepayId = pendingPay.prepayId;
            resp.errCode = testPayAnswer;
            resp.errStr = resp.errCode == BaseResp.ERR_OK ? "" : "not paid";
            pendingPay = null;
            handler.onResp(resp);
            return true;
        }
    }
}
