/*
 * Holds one lazily created WeChat API object for the whole process. The install check and payment
 * both go through getWxApi, so whichever runs first creates and registers it.
 */
package com.sellavan.app.wxapi;

import com.sellavan.app.MyApplication;
import com.sellavan.app.bean.order.WechatBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The app's WeChat API (registered once) and whether WeChat is there. */
public class WechatUtils {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI api;

    /**
     * synchronized stops two threads from each creating and registering an instance on first use.
     */
    public static synchronized IWXAPI getWxApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MyApplication.getContext(), APP_ID);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public static boolean isInstalled() {
        return getWxApi().isWXAppInstalled();
    }

    /** Hands the server's prepay order to WeChat; the result comes back to the paying screen. */
    public static boolean sendPay(WechatBean bean) {
        // Each field is copied from the server's bean unchanged, because sign was computed over
        // these values.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // The boolean tells whether WeChat took the request, not whether the payment succeeded.
        return getWxApi().sendReq(req);
    }
}
