/*
 * Passes the chat library's user-info upload result to the customer-services screen as handler
 * messages, so the screen reacts through its own message queue.
 */
package com.sellavan.app.activity.user.customer;

import android.os.Message;

import com.mechat.mechatlibrary.u;

/** Answer of the chat's user-info upload: a failure's reason is shown (message 2), success needs nothing (1). */
class UserInfoCallback implements u.Callback {
    private final CustomerServicesCenterActivity activity;

    UserInfoCallback(CustomerServicesCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(String reason) {
        // Message.obtain fills target, what and obj, so the handler's case 2 reads the reason from
        // obj.
        activity.handler.sendMessage(Message.obtain(activity.handler, 2, reason));
    }
}
