/*
 * Keeps the Application object in a static field so any code can reach the context, the database
 * helper and a QQ client that is made on first use. onCreate sets that field first, then gives the
 * image loader its default configuration, and restores the cached user info when the prefs say the
 * user is logged in.
 */
package com.sellavan.app;

import android.app.Application;
import android.content.Context;

import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.util.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tauth.Tencent;

/** The Application: the app-wide context, the image loader and the remembered user (MySelfInfo). */
public class MyApplication extends Application {
    /**
     * Assigned at the start of onCreate and never cleared; until then getInstance, getContext and
     * getDbHelper all hand out null.
     */
    public static MyApplication instance;
    /** True while the main shell is on screen. */
    public static boolean mainActivityRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (UserPrefs.isLoggedIn()) MySelfInfo.getInstance().getCache(this);
    }

    public static MyApplication getInstance() { return instance; }

    public static Context getContext() { return instance; }

    private Tencent tencent;

    /** The QQ sign-in client and its session. */
    public Tencent getTencent() {
        // Made on the first call and kept for the process; setTencent can replace it.
        if (tencent == null) tencent = Tencent.createInstance("", this);
        return tencent;
    }

    public void setTencent(Tencent tencent) { this.tencent = tencent; }

    public static DatabaseManager getDbHelper() { return DatabaseManager.getInstance(instance); }
}
