/*
 * Base for heart animations: a subclass places and moves one view inside a parent, using the
 * numbers in Config, which are built from layout attributes and the bitmap size.
 */
package com.sellavan.app.util.animator;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.sellavan.app.R;

/** Moves one heart view through its parent; Config holds where it starts, how far and how long. */
public abstract class BaseHeartAnimator {
    protected final Config config;

    protected BaseHeartAnimator(Config config) {
        this.config = config;
    }

    public abstract void start(View child, ViewGroup parent);

    public static class Config {
        public int initX, initY, driftX, rise, heartWidth, heartHeight, duration;

        public static Config fromAttributes(TypedArray a, int maxOffset, int offsetX, int offset,
                                            int bitmapHeight, int bitmapWidth) {
            Config c = new Config();
            c.initX = offsetX;
            c.initY = bitmapHeight;
            // offset is clamped to ±|maxOffset|: with maxOffset 40, an offset of 100 gives 40 and
            // an offset of -100 gives -40.
            c.driftX = Math.max(-Math.abs(maxOffset), Math.min(Math.abs(maxOffset), offset));
            // Without the attribute the heart rises six bitmap heights, e.g. 300 px for a 50 px
            // bitmap; duration defaults to 3000 ms.
            c.rise = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartRise, bitmapHeight * 6);
            c.duration = a.getInteger(R.styleable.HeartLayout_heartDuration, 3000);
            c.heartWidth = bitmapWidth;
            c.heartHeight = bitmapHeight;
            return c;
        }
    }
}
