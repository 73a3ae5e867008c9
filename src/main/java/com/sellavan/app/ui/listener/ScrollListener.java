/*
 * Callbacks for a scroll view's over-scroll with clamp flags, and for its scroll position changing
 * from old offsets.
 */
package com.sellavan.app.ui.listener;

import android.widget.ScrollView;

/** Scroll events of a MyScrollView. */
public interface ScrollListener {
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onScrollChanged(ScrollView sv, int l, int t, int oldl, int oldt);
}
