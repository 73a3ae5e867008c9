package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tencent IM replacement (the IM service can't be had): a small in-process message hub. Login
 * takes any non-empty identifier (the signature can't be checked here); groups live in
 * TIMGroupManager. As from the networked service, every callback comes after the call has
 * returned, posted on the main thread. A TIMMessageListener belongs to the user logged in when it
 * was added; a message sent in a conversation reaches, in order until one returns true, the
 * listeners of the other users (for a group, of its members), not the sender's own. Listeners
 * pick their conversation by TIMMessage.getConversation().getPeer().
 */
public class TIMManager {
    public static final int ERR_NO_IDENTIFIER = 6202;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<TIMMessageListener, String> owners = new HashMap<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Runs an answer on the main thread after the current call has returned. */
    static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * sdkAppId is ignored here; the real SDK logs in to the app that this id names.
     */
    public void login(int sdkAppId, TIMUser user, String sig, final TIMCallBack callBack) {
        String id = user == null ? null : user.getIdentifier();
        if (id == null || id.isEmpty()) {
            answer(() -> callBack.onError(ERR_NO_IDENTIFIER, "no identifier"));
            return;
        }
        loginUser = id;
        answer(callBack::onSuccess);
    }

    /** The logged-in identifier, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        answer(callBack::onSuccess);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + ":" + peer) != null;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        owners.put(listener, loginUser);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
        owners.remove(listener);
    }

    /** Picks the receiving listeners now and hands them the message on the main thread. */
    synchronized void deliver(TIMMessage msg) {
        final List<TIMMessage> batch = Collections.singletonList(msg);
        final List<TIMMessageListener> to = new ArrayList<>();
        TIMConversation c = msg.getConversation();
        for (TIMMessageListener listener : listeners) {
            String owner = owners.get(listener);
            if (owner.equals(msg.getSender())) continue;
            if (c.isGroup() && !TIMGroupManager.getInstance().isMember(c.getPeer(), owner)) continue;
            to.add(listener);
        }
        answer(() -> {
            for (TIMMessageListener listener : to) {
                if (listener.onNewMessages(batch)) break;
            }
        });
    }
}
