/*
 * Keeps SplashActivity's currentPage and go button in step with the guide pager; only page
 * selection matters, and the scroll callbacks do nothing.
 */
package com.sellavan.app.view;

import androidx.viewpager.widget.ViewPager;

/** Shows the dot of the current guide page on the go button, which works on the last page only. */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final SplashActivity activity;

    GuidePageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.goButton.setBackgroundResource(activity.dotImages[position]);
        // dotImages needs an entry for every page; with 4 guide images, only position 3 enables
        // the button.
        activity.goButton.setEnabled(position == activity.guideImages.length - 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
