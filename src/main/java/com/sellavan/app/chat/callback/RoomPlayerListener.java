/*
 * Callbacks reporting a chosen share type and whether that share finished successfully.
 */
package com.sellavan.app.chat.callback;

public interface RoomPlayerListener extends RoomEventBase {

    void onShareTypeChosen(int shareType);

    void onShareFinished(int shareType, boolean success);
}
