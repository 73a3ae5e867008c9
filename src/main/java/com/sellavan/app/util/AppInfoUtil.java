/*
 * Reads the app's own package info for the version name and code, and the start counter kept in
 * shared preferences.
 */
package com.sellavan.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's version and how often it was started. */
public class AppInfoUtil {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so a lookup failure becomes an
            // unchecked exception instead of a return value.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) { return info(context).versionName; }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) { return info(context).versionCode; }

    /** App starts counted by the splash screen ("showWelcome"/"shownum"). */
    public static int getUseCount(Context context) {
        // Returns 0 when the counter was never written.
        return context.getSharedPreferences("showWelcome", Context.MODE_PRIVATE).getInt("shownum", 0);
    }
}
