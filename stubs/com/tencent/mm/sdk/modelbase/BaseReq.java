package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base (WeChat can't be had here; see openapi.WXAPIFactory). */
public abstract class BaseReq {
    public String transaction;
}
