/*
 * Persists a Weibo OAuth token across launches in a private preferences file and rebuilds it on
 * demand. save stores the absolute expiry in milliseconds, read turns it back into seconds
 * remaining so the SDK can parse a fresh token, and clear wipes every key at logout.
 */
package com.sellavan.app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** The Weibo sign-in token kept in preferences "weibo_token": save, read back, clear at logout. */
public class AccessTokenStore {
    private static final String PREFS = "weibo_token";

    public static void save(Context context, Oauth2AccessToken token) {
        // A null token writes nothing and leaves any earlier token in place.
        if (token == null) return;
        prefs(context).edit().putString("access_token", token.getToken()).putString("uid", token.getUid())
                .putString("phone_num", token.getPhoneNum()).putLong("expires_at", token.getExpiresTime()).apply();
    }

    public static Oauth2AccessToken read(Context context) {
        SharedPreferences p = prefs(context);
        Bundle b = new Bundle();
        b.putString("access_token", p.getString("access_token", ""));
        b.putString("uid", p.getString("uid", ""));
        b.putString("phone_num", p.getString("phone_num", ""));
        // Example: expires_at saved as now plus 7,200,000 ms gives 7,200,000 / 1000 = "7200"; an
        // expiry already past gives a negative count.
        b.putString("expires_in", String.valueOf((p.getLong("expires_at", 0) - System.currentTimeMillis()) / 1000L));
        return Oauth2AccessToken.parseAccessToken(b);
    }

    public static void clear(Context context) {
        // Clears the whole "weibo_token" file, so all four keys go at once.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
