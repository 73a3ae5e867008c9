/*
 * Adds nothing to LoginResponseListener, so Weibo and QQ replies post message 0 or 10 in the same
 * way.
 */
package com.sellavan.app.activity.login;

/** Weibo/QQ login reply, handled as the phone login's. */
class ExtLoginResponseListener extends LoginResponseListener {
    ExtLoginResponseListener(LoginActivity activity) {
        super(activity);
    }
}
