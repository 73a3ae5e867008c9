package com.sellavan.app.chat.callback;

/**
 * Marker interface extended by the callback interfaces of this package.
 */
public interface RoomEventBase {
}
