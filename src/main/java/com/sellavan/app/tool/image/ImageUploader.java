package com.sellavan.app.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Files for upload: temp files in the app's temp dir and pictures scaled down to a JPEG there. */
public class ImageUploader {
    private static final int MAX_SIDE = 1280;

    public File createTempFile(String name) {
        return new File(System.getProperty("java.io.tmpdir"), name);
    }

    /** Returns the path of a JPEG copy at most 1280 px a side, or "" when the picture can't be read. */
    public String prepareImage(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return "";
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) return "";
        File out = createTempFile("upload_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            bmp.recycle();
        }
    }
}
