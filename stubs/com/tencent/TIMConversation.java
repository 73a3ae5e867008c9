package com.tencent;

/**
 * Part of the Tencent IM replacement (see TIMManager): a conversation with a group or a user.
 * Sending needs a login and, for a group, membership; the message then reaches every message
 * listener in the process (TIMManager.deliver) before the sender's callback is told of success.
 */
public class TIMConversation {
    /** Error codes of this replacement. */
    public static final int ERR_NOT_LOGGED_IN = 6200, ERR_NOT_MEMBER = 6201;

    private final TIMConversationType type;
    private final String peer;
    private TIMMessage lastRead;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, user)) {
            callBack.onError(ERR_NOT_MEMBER, "not a member of group " + peer);
            return;
        }
        msg.sender = user;
        msg.conversation = this;
        TIMManager.getInstance().deliver(msg);
        callBack.onSuccess(msg);
    }

    public void setReadMessage(TIMMessage msg) {
        lastRead = msg;
    }
}
