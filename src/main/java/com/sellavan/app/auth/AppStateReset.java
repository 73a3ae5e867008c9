package com.sellavan.app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** The Weibo sign-in token kept between runs. */
public class AppStateReset {
    private static final String PREFS = "weibo_token";

    public static Oauth2AccessToken getWeiboToken(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Bundle b = new Bundle();
        b.putString("access_token", p.getString("token", ""));
        b.putString("uid", p.getString("uid", ""));
        b.putString("expires_in", String.valueOf((p.getLong("expires_at", 0) - System.currentTimeMillis()) / 1000));
        return Oauth2AccessToken.parseAccessToken(b);
    }

    public static void saveWeiboToken(Context context, Oauth2AccessToken token) {
        if (token == null || !token.isSessionValid()) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", token.getToken())
                .putString("uid", token.getUid()).putLong("expires_at", token.getExpiresTime()).apply();
    }
}
