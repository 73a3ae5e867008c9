package com.sellavan.app.util;

import android.content.Context;

/** Login state and server session of the older screens, on the same files as UserPrefs. */
public class SessionUtil {

    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** When the session cookie was got (ms), 0 if none. */
    public static long getLoginTime(Context context) {
        return context.getSharedPreferences(UserPrefs.COOKIES, Context.MODE_PRIVATE).getLong("loginTime", 0);
    }

    public static void clearSession(Context context) {
        context.getSharedPreferences(UserPrefs.COOKIES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearLoginState(Context context) {
        context.getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).edit().putBoolean("isLogin", false).apply();
    }
}
