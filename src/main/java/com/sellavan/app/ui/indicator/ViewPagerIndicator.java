package com.sellavan.app.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots under a pager; the current page's dot is filled white, the others grey. */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, radius = 6, padding = 12, current;

    public ViewPagerIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setIndicatorCount(int count) { this.count = count; invalidate(); }

    public void setCircleRadius(int radius) { this.radius = radius; invalidate(); }

    public void setPadding(int padding) { this.padding = padding; invalidate(); }

    public void setCurPosition(int position) { current = position; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + padding;
        float x = (getWidth() - count * step + padding) / 2f + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
