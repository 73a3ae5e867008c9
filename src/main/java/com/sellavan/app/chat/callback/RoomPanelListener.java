/*
 * Callbacks for a chat-room entry result and for starting or stopping playback and pushing.
 */
package com.sellavan.app.chat.callback;

public interface RoomPanelListener extends RoomEventBase {

    void onChatRoomEntered(int type, boolean success);

    void startPlayback();

    void stopPlayback();

    void stopPushing();
}
