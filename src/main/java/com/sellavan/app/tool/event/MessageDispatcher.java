package com.sellavan.app.tool.event;

import android.os.Message;

import de.greenrobot.event.EventBus;

/**
 * The app bus: every send builds an android.os.Message (what = code, obj = argument, arg1/arg2)
 * and posts it on EventBus; subscribers get it in onEventMainThread(Message).
 */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    private final EventBus bus = EventBus.getDefault();

    public static MessageDispatcher getInstance() { return INSTANCE; }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) bus.register(subscriber);
    }

    public void unregister(Object subscriber) { bus.unregister(subscriber); }

    public void sendMessage(int what, Object obj, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        bus.post(msg);
    }

    public void sendMessage(int what, Object obj) { sendMessage(what, obj, 0, 0); }

    public void sendMessage(int what) { sendMessage(what, null, 0, 0); }
}
