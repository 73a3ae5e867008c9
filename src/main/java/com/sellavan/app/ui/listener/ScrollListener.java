package com.sellavan.app.ui.listener;

import android.widget.ScrollView;

/** Scroll position change of a ui.MyScrollView. */
public interface ScrollListener {
    void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
}
