/*
 * Callback contract, under the RoomEventBase marker, for room events: gifts and likes received,
 * chat messages, a switch state, hiding, failed gift sends and user-list updates with a cost
 * number.
 */
package com.sellavan.app.chat.callback;

import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.live.BaseGiftBean;

import java.util.List;

public interface RoomGiftListener extends RoomEventBase {

    void onGiftReceived(BaseGiftBean giftBean);

    void onLikesReceived(String count);

    void onChatMessage(String senderName, String text, int type);

    void onSwitchChanged(boolean status);

    void onHide();

    void onGiftSendFailed(int giftType, int count);

    void onUserListUpdated(int costNum, List<CommUserBean> users);
}
