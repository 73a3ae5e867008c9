package com.sellavan.app.chat.callback;

/**
 * Both methods are abstract, so every implementer must provide all four.
 */
public interface RoomPanelListener extends RoomEventBase {

    void onStatusChanged(int status, boolean isLive);

    void onClose();

    void onRefresh();

    void onReset();
}
