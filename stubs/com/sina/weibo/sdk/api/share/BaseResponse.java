package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's share answer: errCode 0 sent, 1 cancelled, 2 failed (as the app reads it). */
public class BaseResponse {
    public int errCode;
}
