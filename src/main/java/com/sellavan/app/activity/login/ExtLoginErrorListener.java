/*
 * Adds nothing to LoginErrorListener, so Weibo and QQ login failures also reach the handler as
 * message 9.
 */
package com.sellavan.app.activity.login;

/** The Weibo/QQ login request failed, as the phone login's. */
class ExtLoginErrorListener extends LoginErrorListener {
    ExtLoginErrorListener(LoginActivity activity) {
        super(activity);
    }
}
