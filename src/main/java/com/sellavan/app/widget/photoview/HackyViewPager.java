/*
 * ViewPager subclass whose only change is around touch interception; paging and scrolling are
 * otherwise the base class's own.
 */
package com.sellavan.app.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager for zoomable pages: a touch the pager can't take (multi-touch while zooming) is dropped instead of crashing. */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the base class counts as not intercepting, so the
            // event goes on to the page view instead of the pager.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
