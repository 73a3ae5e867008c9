package com.tencent;

/**
 * Part of the Tencent IM replacement (see TIMManager): a conversation with a group or a user.
 * Sending needs a login and, for a group, membership; the message then goes to the other users'
 * message listeners (TIMManager.deliver) and the sender's callback is told of success, both
 * after the call has returned.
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

    boolean isGroup() {
        return type == TIMConversationType.Group;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.answer(() -> callBack.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (isGroup() && !TIMGroupManager.getInstance().isMember(peer, user)) {
            TIMManager.answer(() -> callBack.onError(ERR_NOT_MEMBER, "not a member of group " + peer));
            return;
        }
        msg.sender = user;
        msg.conversation = this;
        TIMManager.getInstance().deliver(msg);
        TIMManager.answer(() -> callBack.onSuccess(msg));
    }

    /**
     * Only remembers the message; in the real SDK this also clears the conversation's unread
     * count.
     */
    public void setReadMessage(TIMMessage msg) {
        lastRead = msg;
    }
}
