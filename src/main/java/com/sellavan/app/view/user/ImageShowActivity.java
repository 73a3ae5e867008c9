/*
 * Shows one full-screen image whose address comes from the url extra, loaded into a PhotoView by
 * the shared Universal Image Loader instance; back simply defers to BaseActivity.
 */
package com.sellavan.app.view.user;

import android.os.Bundle;
import android.view.View;

import com.sellavan.app.R;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShowActivity  extends BaseActivity {
    private PhotoView photoView;
    private String imageUrl;

    @Override
    public void back(View v) {
        super.back(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshow_activity);
        // A missing extra gives null, which is handed straight to the loader.
        imageUrl = getIntent().getStringExtra("url");
        photoView = (PhotoView) findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(imageUrl,photoView);
    }
}
