package com.sellavan.app.tool.image;

import android.content.Intent;
import android.net.Uri;

/** Intents around picking and cropping a picture. */
public class ImageIntentHelper {
    /** Single pick when count is 1, else up to count pictures (multi-image-selector extras). */
    public static void setSelectCount(Intent intent, int count) {
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", count);
        intent.putExtra("select_count_mode", count == 1 ? 0 : 1);
    }

    /** The system crop of src into a square JPEG written to out. */
    public static Intent buildCropIntent(Uri src, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
