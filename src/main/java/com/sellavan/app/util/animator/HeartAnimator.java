/*
 * Adds the heart to the parent, drives its position and alpha from one 0→1 ValueAnimator, and
 * removes it from the parent when the animation ends.
 */
package com.sellavan.app.util.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Floats a heart up from the bottom with a sideways sway, fading out, then removes it. */
public class HeartAnimator extends BaseHeartAnimator {
    public HeartAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        parent.addView(child, new ViewGroup.LayoutParams(config.heartWidth, config.heartHeight));
        final float x0 = config.initX - config.heartWidth / 2f;
        // The heart's centre starts at initX and its bottom sits initY above the parent's bottom.
        // parent.getHeight is read once here, so the parent must already be laid out.
        final float y0 = parent.getHeight() - config.initY - config.heartHeight;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(config.duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float t = (Float) a.getAnimatedValue();
                // A straight drift plus one full sine period swinging half a heart width to each
                // side: with width 40, t=0.25 adds 20 px, and at t=1 only driftX remains.
                child.setX(x0 + config.driftX * t + (float) Math.sin(t * Math.PI * 2) * config.heartWidth / 2f);
                child.setY(y0 - config.rise * t);
                child.setAlpha(1f - t);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(child);
            }
        });
        anim.start();
    }
}
