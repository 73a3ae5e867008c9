package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the QQ SDK (sign-in and share; QQ can't be had here). Sign-in and both shares
 * report an error to the listener at once: no account is had and nothing is sent. It keeps a
 * session that the app itself sets (token, expiry in seconds, open id).
 */
public class Tencent {
    public static final int ERR_NO_QQ = -1;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAtMillis;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERR_NO_QQ, "QQ sign-in is not available"));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERR_NO_QQ, "QQ share is not available; nothing was sent"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERR_NO_QQ, "Qzone share is not available; nothing was sent"));
    }

    /** QQ never returns a result here: nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** False: no QQ result can be in the intent; the listener was already told at the call. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAtMillis = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAtMillis;
    }
}
