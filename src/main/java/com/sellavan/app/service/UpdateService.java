package com.sellavan.app.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.sellavan.app.bean.SplashImage;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.UpdateDownloader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Action "updateapk" (extras downloadUrl, apkname): downloads the APK, then opens its installer.
 * Action "downloadimage" (extra opening_ad, the home reply's {image_version, imageurl,
 * image_starttime, image_deadtime, extras}): downloads a splash image whose version is not stored
 * yet and stores it for SplashActivity.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && "updateapk".equals(intent.getAction())) {
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 5) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
                                "application/vnd.android.package-archive");
                        startActivity(install);
                    }
                    if (msg.what == 3 || msg.what == 5 || msg.what == 6) stopSelf(startId);
                }
            };
            new UpdateDownloader(getApplicationContext(), handler, intent.getStringExtra("downloadUrl"),
                    intent.getStringExtra("apkname"), "0").start();
        } else if (intent != null && "downloadimage".equals(intent.getAction())) {
            downloadImage(intent.getStringExtra("opening_ad"), startId);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void downloadImage(String openingAd, final int startId) {
        final JSONObject ad;
        try {
            ad = new JSONObject(openingAd);
        } catch (JSONException e) {
            LogUtil.debug("UpdateService", String.valueOf(e));
            stopSelf(startId);
            return;
        }
        final DatabaseManager db = DatabaseManager.getInstance(getApplicationContext());
        final int version = ad.optInt("image_version");
        if (!db.isSplashVersionMissing(version)) {
            stopSelf(startId);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5) {
                    db.saveSplashImage(new SplashImage(version, ad.optLong("image_starttime"), ad.optLong("image_deadtime"),
                            ad.optString("imageurl"), "", ad.optString("extras"), (String) msg.obj));
                }
                if (msg.what == 3 || msg.what == 5 || msg.what == 6) stopSelf(startId);
            }
        };
        new UpdateDownloader(getApplicationContext(), handler, ad.optString("imageurl"), "splash_" + version, "0").start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
