package com.sellavan.app.wxapi;

import com.sellavan.app.MyApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The app's WeChat API (registered once) and whether WeChat is there. */
public class WechatUtils {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI api;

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
}
