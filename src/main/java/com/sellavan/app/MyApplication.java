package com.sellavan.app;

import android.app.Application;
import android.content.Context;

import com.sellavan.app.database.DatabaseManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The Application: the app-wide context and the image loader. */
public class MyApplication extends Application {
    public static MyApplication instance;
    /** True while the main shell is on screen. */
    public static boolean mainActivityRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MyApplication getInstance() { return instance; }

    public static Context getContext() { return instance; }

    public static DatabaseManager getDbHelper() { return DatabaseManager.getInstance(instance); }
}
