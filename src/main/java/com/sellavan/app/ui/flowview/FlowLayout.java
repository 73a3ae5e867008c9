package com.sellavan.app.ui.flowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children in rows, left to right, wrapping to a new row when one is full. */
public class FlowLayout extends ViewGroup {
    private float spacing;

    public FlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHorizontalSpacing(float spacing) { this.spacing = spacing; requestLayout(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec), x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthSpec, heightSpec);
            if (x > 0 && x + c.getMeasuredWidth() > width) { x = 0; y += rowH; rowH = 0; }
            x += c.getMeasuredWidth() + (int) spacing;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowH, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > 0 && x + c.getMeasuredWidth() > width) { x = 0; y += rowH; rowH = 0; }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + (int) spacing;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new MarginLayoutParams(getContext(), attrs); }
}
