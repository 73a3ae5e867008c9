package com.sellavan.app.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sellavan.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files for uploads: temp files in the cache dir, and pictures scaled to at most 1280 px and saved as JPEG. */
public class ImageUploader {
    private static final int MAX_SIDE = 1280;

    public File createTempFile(String name) {
        return new File(MyApplication.getContext().getCacheDir(), name);
    }

    /** Path of the upload-ready copy of the picture at path, or "" when it can't be read or written. */
    public String prepareImage(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return "";
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) return "";
        File out = createTempFile("upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return "";
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
