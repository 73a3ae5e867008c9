package com.sellavan.app.tool.image;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Intents of the image picker and the system crop screen. */
public class ImageIntentHelper {

    /** How many images the picker lets choose; one means single mode. */
    public static void setSelectCount(Intent intent, int count) {
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        if (count == 1) intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
    }

    /** Square crop of src written as JPEG into out. */
    public static Intent buildCropIntent(Uri src, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
