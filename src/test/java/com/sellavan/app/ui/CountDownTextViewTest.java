/*
 * Runs CountDownTextView on a paused main looper, so time passes only when the test idles the
 * looper for a given duration.
 */
package com.sellavan.app.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sellavan.app.ui.mytextview.CountDownTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

/** The pay countdown counts each second down to 0 and stops there; pause holds it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CountDownTextViewTest {

    @Test
    public void countsDownToZeroThenStops() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication(), null);
        final List<Long> seen = new ArrayList<>();
        view.setTimeCallBack(new CountDownTextView.TimeCallBack() {
            @Override
            public void onTimeChanged(long remaining) {
                seen.add(remaining);
            }
        });
        // 3662 seconds is 1 h 1 min 2 s, shown as 01:01:02. Setting a time reports it to the
        // callback at once, which gives the first 3662 in seen.
        view.setExpireTime(3662);
        assertEquals("01:01:02", view.getText().toString());
        view.pause();
        // While paused, five idle seconds change neither the text nor the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("01:01:02", view.getText().toString());
        // A new time starts the count again: ten idle seconds give ticks 1 and 0 and then nothing
        // more, so seen ends with 2, 1, 0.
        view.setExpireTime(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:00:00", view.getText().toString());
        assertEquals("[3662, 2, 1, 0]", seen.toString());
    }
}
