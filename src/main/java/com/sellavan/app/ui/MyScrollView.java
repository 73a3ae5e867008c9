package com.sellavan.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sellavan.app.ui.listener.ScrollListener;

/** A ScrollView that reports its scrolling to one ScrollListener. */
public class MyScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollListener != null) scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
