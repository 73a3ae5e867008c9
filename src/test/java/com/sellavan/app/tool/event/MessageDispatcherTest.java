/*
 * Checks that the app's event bus calls a subscriber's onEventMainThread with a Message only
 * between register and unregister, carrying the what, obj and arg1 that were sent.
 */
package com.sellavan.app.tool.event;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    public static class Subscriber {
        final List<Message> got = new ArrayList<>();

        public void onEventMainThread(Message msg) { got.add(msg); }
    }

    @Test
    public void deliversOnlyWhileRegistered() {
        Subscriber s = new Subscriber();
        MessageDispatcher bus = MessageDispatcher.getInstance();
        // This is sent before register, so the subscriber never gets it.
        bus.sendMessage(1, "before");
        bus.register(s);
        // The arguments become what, obj, arg1 and arg2, in that order.
        bus.sendMessage(6, "bmp", 3, 0);
        bus.unregister(s);
        bus.sendMessage(7);
        assertEquals(1, s.got.size());
        assertEquals(6, s.got.get(0).what);
        assertEquals("bmp", s.got.get(0).obj);
        assertEquals(3, s.got.get(0).arg1);
    }
}
