package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token, read from a sign-in result bundle (keys
 * access_token, uid, expires_in in seconds, phone_num). Valid while it has a token and has not
 * expired. The stand-in sign-in never yields one.
 */
public class Oauth2AccessToken {
    private String token = "";
    private String uid = "";
    private String phoneNum = "";
    private long expiresAtMillis;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values == null) return t;
        t.token = values.getString("access_token", "");
        t.uid = values.getString("uid", "");
        t.phoneNum = values.getString("phone_num", "");
        try {
            t.expiresAtMillis = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000L;
        } catch (NumberFormatException e) {
            t.expiresAtMillis = 0;
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAtMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresAtMillis;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
