/*
 * Success side of the address load. EditAddressReplies.reply builds the message with 3 as the what
 * for a 200 code, and it goes to the edit screen's handler.
 */
package com.sellavan.app.view.user;

import com.android.volley.Response;

/** getConsigneeInfo reply: 3 with the address JSON, 12 login, 10 the server's text. */
class AddressInfoListener implements Response.Listener<String> {
    private final EditAddressActivity activity;

    AddressInfoListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handler.sendMessage(EditAddressReplies.reply(activity.handler, response, 3));
    }
}
