/*
 * Runs the APK download on its own thread once started; run reports progress to the handler as
 * messages 3 to 6 and stores the file under the app's files directory as apkName.
 */
package com.sellavan.app.util;

import android.content.Context;
import android.os.Handler;

import com.sellavan.app.net.HttpQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK into the app's files and tells the handler: 4 downloading, 5 done (obj =
 * the file's path), 6 failed, 3 not started (no URL or name).
 */
public class UpdateDownloader extends Thread {
    private final Context context;
    private final Handler handler;
    private final String url;
    private final String apkName;

    public UpdateDownloader(Context context, Handler handler, String url, String apkName, String isForce) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.apkName = apkName;
    }

    @Override
    public void run() {
        // Nothing is fetched unless both a URL and a file name are given; in that case only
        // message 3 is sent.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(apkName)) {
            handler.sendEmptyMessage(3);
            return;
        }
        handler.sendEmptyMessage(4);
        // An earlier file with the same name is overwritten by the stream below.
        File file = new File(context.getFilesDir(), apkName);
        try {
            // The url goes through HttpQueue.url before the connection opens. Any status other
            // than 200 is thrown, so it ends in message 6 just like a network error.
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpQueue.url(url)).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // The copy ends when read returns -1 at end of stream; try-with-resources closes
                // both streams, and the finally block disconnects.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                conn.disconnect();
            }
            handler.obtainMessage(5, file.getAbsolutePath()).sendToTarget();
        } catch (Exception e) {
            LogUtil.debug("UpdateDownloader", String.valueOf(e));
            handler.sendEmptyMessage(6);
        }
    }
}
