package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's API (see WXAPIFactory for what it answers). */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** True when the request was handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** Tells the handler of WeChat's answer to the last payment request; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
