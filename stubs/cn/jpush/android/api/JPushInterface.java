package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (the push service can't be had here): no device is registered
 * and no push ever arrives. Setting tags or an alias answers the callback at once with
 * ERR_NO_SERVICE and the alias and tags it was given; onResume/onPause only log.
 */
public final class JPushInterface {
    public static final int ERR_NO_SERVICE = 1;
    private static final String TAG = "JPushInterface";

    private JPushInterface() {
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        // Answers at once with a fixed failure code, while the JPush SDK answers later, after
        // contacting its server.
        callback.gotResult(ERR_NO_SERVICE, null, tags);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(ERR_NO_SERVICE, alias, null);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }
}
