/*
 * Builds the full-screen shade shown while a live room starts: a background image, a cover image,
 * a frame-animated loading icon and a close button. Builder collects the context, both image URLs,
 * the close listener and a crop scale. build() inflates the view and starts both image loads once.
 * setLoading then drives the animation and hands back the same root view for the caller to attach.
 * An empty URL shows a bundled default instead of loading, and a downloaded background is
 * centre-cropped to the scale ratio.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sellavan.app.R;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LiveStartShade {

    private View rootView;
    /**
     * Frame animation taken from the loading icon's drawable; setLoading(false) stops it and drops
     * the reference, so later start requests do nothing.
     */
    private AnimationDrawable loadingAnim;

    /**
     * Starts or stops the loading animation and returns the root view in both cases.
     */
    public View setLoading(boolean isLoading) {
        if (isLoading) {
            if (loadingAnim != null) {
                loadingAnim.start();
            }
        } else {
            if (loadingAnim != null) {
                loadingAnim.stop();
                loadingAnim = null;
            }
        }
        return rootView;
    }

    public static class Builder {
        private Context context;
        /**
         * An empty string means use the default resource; the constructor compares only against
         * "", so a null URL still goes to the image loader, whose options show the same default
         * for an empty URI.
         */
        private String backgroundUrl = "";
        private String coverUrl = "";
        private View.OnClickListener closeListener = null;
        /**
         * Target width-to-height ratio for cropping the background; the default 1.0 yields a
         * square whose side is the image's height.
         */
        private float scale = 1.0f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCoverUrl(String url) {
            coverUrl = url;
            return this;
        }

        public Builder setBackgroundUrl(String url) {
            backgroundUrl = url;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            closeListener = listener;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public LiveStartShade build() {
            return new LiveStartShade(this);
        }

    }

    private LiveStartShade(Builder builder) {
        rootView = LayoutInflater.from(builder.context).inflate(R.layout.live_start_shade_view, null);
        ImageView background = (ImageView) rootView.findViewById(R.id.live_start_shade_bg);
        ImageView cover = (ImageView) rootView.findViewById(R.id.live_start_iv);
        ImageView loadingIcon = (ImageView) rootView.findViewById(R.id.live_start_loading);
        ImageView closeView = (ImageView) rootView.findViewById(R.id.loading_close_view);
        // The cast assumes the layout gives the loading icon an AnimationDrawable; the animation
        // does not start until setLoading(true).
        loadingAnim = (AnimationDrawable) loadingIcon.getDrawable();
        closeView.setOnClickListener(builder.closeListener);
        final float scale = builder.scale;
        if (!"".equals(builder.coverUrl)) {
            // Options copy the shared defaults and show the default cover while loading, for an
            // empty URI and on failure.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(PageTracker.defaultOptions)
                    .showImageOnLoading(R.drawable.live_icon_room_default_cover)
                    .showImageForEmptyUri(R.drawable.live_icon_room_default_cover)
                    .showImageOnFail(R.drawable.live_icon_room_default_cover)
                    .build();
            ImageLoader.getInstance().displayImage(builder.coverUrl, cover, options);
        } else {
            cover.setImageResource(R.drawable.live_icon_room_default_cover);
        }

        if (!"".equals(builder.backgroundUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(PageTracker.defaultOptions)
                    .showImageOnLoading(R.drawable.live_room_bg)
                    .showImageForEmptyUri(R.drawable.live_room_bg)
                    .showImageOnFail(R.drawable.live_room_bg)
                    .build();
            ImageLoader.getInstance().displayImage(builder.backgroundUrl, background, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 裁剪图片
                    try {
                        // Crop width is scale × height, with the x offset centring it in the loaded
                        // width. E.g. width and height 1000 and scale 0.5625 give width 562 and offset 218.
                        int originHeight = loadedImage.getHeight();
                        float shouldWidth = scale * originHeight;
                        // If scale times height exceeds the width, the offset goes negative and
                        // createBitmap throws; the catch below then leaves the uncropped image in
                        // place.
                        int offset = (int) ((loadedImage.getWidth() - shouldWidth) / 2.0f);
                        Bitmap croppedBitmap = Bitmap.createBitmap(loadedImage, offset, 0, (int) shouldWidth, originHeight);
                        ((ImageView) view).setImageBitmap(croppedBitmap);
                    } catch (Exception ex) {
                        // ignore
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Without a background URL the default is set as the view's background rather than
            // loaded into it.
            background.setBackgroundResource(R.drawable.live_room_bg);
        }
    }
}
