package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's web-page share object: only the page address. */
public class WXWebpageObject {
    public String webpageUrl;
}
