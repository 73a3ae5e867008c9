/*
 * Checks group messaging in the com.tencent IM classes. Only one user is logged in at a time, a
 * listener added while someone is logged in belongs to that user, and sends are delivered only
 * when the main looper runs. host1 sends to room7 before it exists and then creates it; fan2 stays
 * outside, fan1 joins, and host1 sends again. After idling, the log shows the first send failing
 * as not a member, the message reaching a single listener, and then the success callback.
 */
package com.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TIMGroupMessageTest {
    /**
     * Callbacks are recorded in order, and the asserts compare the whole log.
     */
    private final List<String> log = new ArrayList<>();

    private TIMValueCallBack<TIMMessage> sendCallback() {
        return new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) { log.add("error " + code); }
            public void onSuccess(TIMMessage m) { log.add("sent"); }
        };
    }

    private void login(String id) {
        TIMUser user = new TIMUser();
        user.setIdentifier(id);
        TIMManager.getInstance().login(1, user, "sig", new TIMCallBack() {
            public void onError(int code, String desc) { log.add("login error"); }
            public void onSuccess() { }
        });
    }

    /** A listener of the logged-in user that logs what reaches it. */
    private TIMMessageListener listen() {
        TIMMessageListener l = new TIMMessageListener() {
            public boolean onNewMessages(List<TIMMessage> msgs) {
                TIMMessage m = msgs.get(0);
                // Logs peer:sender:text, for example room7:host1:hi, reading only the first
                // message and its first element.
                log.add(m.getConversation().getPeer() + ":" + m.getSender() + ":" + ((TIMTextElem) m.getElement(0)).getText());
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(l);
        return l;
    }

    @Test
    public void groupMessageReachesTheOtherMembersAfterTheCall() {
        login("host1");
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("hi");
        msg.addElement(text);
        TIMConversation room = TIMManager.getInstance().getConversation(TIMConversationType.Group, "room7");
        // This send comes before the group exists and before host1 is a member; its error is
        // logged only when the looper runs.
        room.sendMessage(msg, sendCallback());
        TIMGroupManager.getInstance().createGroup("AVChatRoom", new ArrayList<String>(), "n", "room7",
                new TIMValueCallBack<String>() {
                    public void onError(int code, String desc) { log.add("create error"); }
                    public void onSuccess(String id) { }
                });
        TIMMessageListener own = listen();
        login("fan2");
        TIMMessageListener outsider = listen();
        login("fan1");
        TIMGroupManager.getInstance().applyJoinGroup("room7", "", new TIMCallBack() {
            public void onError(int code, String desc) { log.add("join error"); }
            public void onSuccess() { }
        });
        TIMMessageListener member = listen();
        login("host1");
        room.sendMessage(msg, sendCallback());
        // Nothing has been delivered or answered yet, because the main looper has not run.
        assertEquals("[]", log.toString());
        ShadowLooper.idleMainLooper();
        assertEquals("[error " + TIMConversation.ERR_NOT_MEMBER + ", room7:host1:hi, sent]", log.toString());
        // The message host1 sent is marked as its own.
        assertTrue(msg.isSelf());
        // TIMManager is reached through getInstance, so without this the listeners and the login
        // would remain for later tests.
        for (TIMMessageListener l : new TIMMessageListener[] {own, outsider, member}) TIMManager.getInstance().removeMessageListener(l);
        TIMManager.getInstance().logout(new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
    }
}
