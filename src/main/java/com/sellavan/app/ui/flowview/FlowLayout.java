/*
 * Measures and places children in wrapping rows. onMeasure walks the children to find the total
 * size, and onLayout repeats the same walk to position them, so both must keep the same wrapping
 * rule. Every child must carry MarginLayoutParams, which the overridden param factories guarantee
 * and the size helpers rely on. Margins count as part of each child's box, spacing goes only
 * between neighbours in a row, and rows have no vertical gap.
 */
package com.sellavan.app.ui.flowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children left to right and wraps to a new row when one does not fit; horizontal spacing between children. */
public class FlowLayout extends ViewGroup {
    /**
     * Truncated to whole pixels wherever it is used, so a spacing of 7.8 acts as 7.
     */
    private float horizontalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(float spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit to wrap against, so every child stays on one
        // row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = childWidth(child), h = childHeight(child);
            // The x > 0 test keeps a child wider than the row from wrapping onto an empty row; it
            // gets a row of its own and overflows.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // x includes the spacing after each child, and width takes that trailing gap back off.
            // Example: with maxWidth 100, spacing 10 and three 40-wide children, x goes to 50 and
            // then 100. The third child sees 100+40 > 100 and starts a new row, which leaves width
            // at 90.
            x += w + (int) horizontalSpacing;
            width = Math.max(width, x - (int) horizontalSpacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added here because the loop only adds a row's height when it
        // wraps.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This uses the same rule as onMeasure in parent coordinates: x starts at the left
        // padding, and the limit is the width minus the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = childWidth(child), h = childHeight(child);
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // The margins offset the child inside its box, and the child is laid out at its
            // measured size.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += w + (int) horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private static int childWidth(View c) {
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        return c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int childHeight(View c) {
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        return c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Together with the three factories below, this gives every child MarginLayoutParams, so the
     * casts in childWidth, childHeight and onLayout succeed.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
