package com.tencent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tencent IM replacement (the IM service can't be had): a small in-process message hub. Login
 * takes any non-empty identifier (the signature can't be checked here); groups live in
 * TIMGroupManager; a message sent in a conversation is handed, in the sender's thread, to every
 * TIMMessageListener registered in this process, in order, until one returns true. Listeners
 * pick their conversation by TIMMessage.getConversation().getPeer().
 */
public class TIMManager {
    public static final int ERR_NO_IDENTIFIER = 6202;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(int sdkAppId, TIMUser user, String sig, TIMCallBack callBack) {
        String id = user == null ? null : user.getIdentifier();
        if (id == null || id.isEmpty()) {
            callBack.onError(ERR_NO_IDENTIFIER, "no identifier");
            return;
        }
        loginUser = id;
        callBack.onSuccess();
    }

    /** The logged-in identifier, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        callBack.onSuccess();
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

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(TIMMessage msg) {
        List<TIMMessage> batch = Collections.singletonList(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(batch)) break;
        }
    }
}
