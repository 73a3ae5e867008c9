package com.sellavan.app.wxapi;

import com.sellavan.app.MyApplication;
import com.sellavan.app.bean.order.WechatBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** WeChat pay: whether WeChat is there, and the payment request made of a prepay answer. */
public class WechatUtils {
    public static final String APP_ID = "wx0000000000000000";

    private static IWXAPI api;

    public static synchronized IWXAPI api() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MyApplication.getContext(), APP_ID);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public static boolean isInstalled() {
        return api().isWXAppInstalled();
    }

    public static boolean isWxInstalled() {
        return isInstalled();
    }

    public static boolean sendPay(WechatBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.packageValue = bean.packageValue;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        return api().sendReq(req);
    }
}
