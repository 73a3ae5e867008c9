package com.sellavan.app.chat.callback;

/**
 * Both methods are abstract, so every implementer must provide each one.
 */
public interface RoomPlayerListener extends RoomEventBase {

    void onPositionChanged(int currentTime);

    void onPlayStateChanged(int state, boolean isLoop);
}
