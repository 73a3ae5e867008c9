/*
 * Callbacks reporting login success, or login failure with an integer code.
 */
package com.sellavan.app.chat.callback;

public interface RoomStateListener extends RoomEventBase {

    void onLoginSuccess();

    void onLoginFailed(int code);
}
