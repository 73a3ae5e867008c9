package com.sellavan.app.chat.callback;

/**
 * Both methods are abstract, so every implementer must provide each one.
 */
public interface RoomStateListener extends RoomEventBase {

    void onRoomClosed();

    void onCountChanged(int totalCount);
}
