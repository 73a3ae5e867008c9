package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's share message: text and image (see share.WeiboShareSDK). */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
