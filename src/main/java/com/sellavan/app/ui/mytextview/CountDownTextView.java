/*
 * Counts down in one-second steps on the main thread. show() renders the value, tells the callback
 * and posts tick while time remains; tick decrements and calls show() again. setExpireTime()
 * starts a new count, and pause() or detaching from the window removes the pending tick.
 */
package com.sellavan.app.ui.mytextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows the seconds left as HH:MM:SS, one less each second; the callback hears every value down to 0. */
public class CountDownTextView extends TextView {
    private long remaining;
    private TimeCallBack timeCallBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            show();
        }
    };

    public interface TimeCallBack {
        void onTimeChanged(long remaining);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeCallBack(TimeCallBack callBack) {
        timeCallBack = callBack;
    }

    /** Starts counting down from seconds; 0 or less stops the count. */
    public void setExpireTime(long seconds) {
        // Removing the pending tick first keeps two chains from running at once, which would count
        // down twice per second.
        pause();
        remaining = Math.max(0, seconds);
        show();
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    private void show() {
        // Hours are not wrapped at 24: 3725 shows 01:02:05 and 90000 shows 25:00:00.
        setText(String.format(Locale.US, "%02d:%02d:%02d", remaining / 3600, remaining / 60 % 60, remaining % 60));
        if (timeCallBack != null) timeCallBack.onTimeChanged(remaining);
        // At 0 no tick is posted, so the last value the callback hears is 0.
        if (remaining > 0) handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
