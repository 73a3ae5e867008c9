package com.sellavan.app.view.user;


import android.os.Message;

import com.android.volley.Response;


/** getAddressListByParentCode reply: 0 with the regions' JSON ("false" for none) and the requested level as arg1, 12 login, 10 the server's text. */
class AddressSelectSuccessListener implements Response.Listener<String> {
    private final AddressSelect activity;
    private final int level;

    AddressSelectSuccessListener(AddressSelect activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onResponse(String response) {
        Message msg = EditAddressReplies.reply(activity.handler, response, 0);
        msg.arg1 = level;
        activity.handler.sendMessage(msg);
    }
}
