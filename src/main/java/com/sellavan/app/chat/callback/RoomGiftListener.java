package com.sellavan.app.chat.callback;

import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.live.BaseGiftBean;

import java.util.List;

/**
 * No method has a default body, so implementers must provide all seven, even for events they
 * ignore.
 */
public interface RoomGiftListener extends RoomEventBase {

    void onGiftReceived(BaseGiftBean giftBean);

    void onMessageReceived(String message);

    void onGiftSent(String giftId, String receiver, int count);

    void onSwitchChanged(boolean status);

    void onHide();

    void onGiftCountChanged(int giftId, int count);

    void onUserListUpdated(int costNum, List<CommUserBean> users);
}
