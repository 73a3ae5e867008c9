package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's answer base: errCode 0 is success, anything else is not (see openapi.WXAPIFactory). */
public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public int errCode;
    public String errStr;
}
