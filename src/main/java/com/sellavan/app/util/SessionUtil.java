/*
 * Reads and writes login state on the same "userInfo" and "cookies" preference files that
 * UserPrefs uses, plus a separate "qq" file for the QQ token and open id.
 */
package com.sellavan.app.util;

import android.content.Context;

import com.sellavan.app.MyApplication;
import com.tencent.tauth.Tencent;

/** Login state and server session of the older screens, on the same files as UserPrefs. */
public class SessionUtil {

    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    public static String getString(Context context, String file, String key) {
        // Missing keys come back as the empty string, never null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /** When the session cookie was got (ms), 0 if none. */
    public static long getLoginTime(Context context) {
        return context.getSharedPreferences(UserPrefs.COOKIES, Context.MODE_PRIVATE).getLong("loginTime", 0);
    }

    /** The QQ session after sign-in (token and open id). */
    public static void saveSession(Tencent tencent) {
        MyApplication.getContext().getSharedPreferences("qq", Context.MODE_PRIVATE).edit()
                .putString("access_token", tencent.getAccessToken()).putString("openid", tencent.getOpenId()).apply();
    }

    public static void clearSession(Context context) {
        // Drops the whole cookies file, including loginTime, so getLoginTime reads 0 afterwards.
        context.getSharedPreferences(UserPrefs.COOKIES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearLoginState(Context context) {
        // Only the isLogin flag is turned off; username, user_id and the rest of userInfo stay,
        // unlike UserPrefs.clearUserInfo.
        context.getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).edit().putBoolean("isLogin", false).apply();
    }
}
