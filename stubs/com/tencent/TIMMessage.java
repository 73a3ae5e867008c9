package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Part of the Tencent IM replacement (see TIMManager): a message of elements; sending stamps its sender and conversation. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    TIMConversation conversation;

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public String getSender() {
        return sender;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return sender.length() > 0 && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMUserProfile getSenderProfile() {
        return sender.length() > 0 ? new TIMUserProfile(sender) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
