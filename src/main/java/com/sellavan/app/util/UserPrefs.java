package com.sellavan.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellavan.app.MyApplication;

/**
 * SharedPreferences of the app, by file ("userInfo", "cookies" ...) and key. The logged-in user
 * lives in "userInfo" (isLogin, user_id, username, avatar ...), the server session in "cookies".
 */
public class UserPrefs {
    public static final String USER = "userInfo";
    public static final String COOKIES = "cookies";
    private static final String SETTINGS = "settings";

    static SharedPreferences prefs(String file) {
        return MyApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key) { return prefs(file).getString(key, ""); }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void put(String file, String key, int value) { prefs(file).edit().putInt(key, value).apply(); }

    public static boolean isLoggedIn() { return prefs(USER).getBoolean("isLogin", false); }

    /** The logged-in user's data; the user is logged out. */
    public static void clearUserInfo(Context context) {
        context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** The server session (cookie and login time). */
    public static void clearLoginInfo() { prefs(COOKIES).edit().clear().apply(); }

    public static void clearUserName() { prefs(USER).edit().remove("username").apply(); }

    /** The server said the session is over: the user is logged out locally. */
    public static void handleSessionTimeout() {
        prefs(USER).edit().putBoolean("isLogin", false).apply();
        clearLoginInfo();
    }

    /** True until the showcase has been shown once. */
    public static boolean isShowcaseNeeded() {
        SharedPreferences p = prefs(SETTINGS);
        if (p.getBoolean("showcaseShown", false)) return false;
        p.edit().putBoolean("showcaseShown", true).apply();
        return true;
    }

    public static boolean isDanmakuShown() { return prefs(SETTINGS).getBoolean("danmaku", true); }

    public static void toggleDanmaku() { prefs(SETTINGS).edit().putBoolean("danmaku", !isDanmakuShown()).apply(); }

    public static void setGradeFlag(int flag) { prefs(SETTINGS).edit().putInt("grade", flag).apply(); }

    /** The last home page answer, kept for the next start. */
    public static void saveHomeInfo(String json) { prefs(SETTINGS).edit().putString("homeInfo", json).apply(); }
}
