package com.sellavan.app.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.sellavan.app.util.UpdateDownloader;

import java.io.File;

/** Action "updateapk" (extras downloadUrl, apkname): downloads the APK, then opens its installer. */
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
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
