/*
 * Holds the views of a banner row: the container, the paging banner and its indicator are looked
 * up once, and the container is given a fixed size.
 */
package com.sellavan.app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.ui.indicator.ViewPagerIndicator;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only looked up here; no adapter or pages are attached in this class.
     */
    public ViewPager bannerPager;
    public ViewPagerIndicator indicator;
    public RelativeLayout bannerContainer;

    public BannerViewHolder(View view, int width, int height) {
        super(view);

        // If the container id is missing from the layout, setLayoutParams below throws
        // NullPointerException.
        bannerContainer = (RelativeLayout) view.findViewById(R.id.viewPager_rel);
        bannerPager = (ViewPager) view.findViewById(R.id.viewPager_banner);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.indicatorView);


        // Fixes the banner size in pixels. LinearLayout.LayoutParams is used, so the container's
        // parent is expected to be a LinearLayout.
        bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}
