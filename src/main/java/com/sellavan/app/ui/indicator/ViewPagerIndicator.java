/*
 * Draws the page dots evenly spaced and centred both ways. Each setter stores its value and calls
 * invalidate, so onDraw repaints with the new value.
 */
package com.sellavan.app.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots centred in the view, one per banner page; the current page's dot is filled white, the others grey. */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int radius = 6;
    private int gap = 12;
    private int current;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCircleRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Space between two dots. */
    public void setPadding(int gap) {
        // This is a one-argument overload, so the View's own four-sided padding is left unchanged.
        this.gap = gap;
        invalidate();
    }

    public void setCurPosition(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + gap;
        // The row is count dots of width 2*radius with a gap between neighbours, and x starts at
        // the first centre. Example: width 200, count 3, radius 6 and gap 12 give a step of 24 and
        // a row of 60. The first centre is at 76, then 100 and 124.
        float x = (getWidth() - (count * step - gap)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += step) {
            // A current position outside 0..count-1 leaves every dot grey.
            paint.setColor(i == current ? Color.WHITE : 0x99888888);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
