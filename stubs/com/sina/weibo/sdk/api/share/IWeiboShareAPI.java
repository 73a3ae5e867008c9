package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Stand-in for the Weibo SDK's share API (see WeiboShareSDK for what it answers). */
public interface IWeiboShareAPI {
    boolean registerApp();

    /** The share level the installed Weibo app supports; 0 = no Weibo app. */
    int getWeiboAppSupportAPI();

    /** True when the request was handed to Weibo. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                        String token, WeiboAuthListener listener);

    /** Tells the handler of Weibo's answer carried by the intent; false when it carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
