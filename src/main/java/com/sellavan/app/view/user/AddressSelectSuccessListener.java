/*
 * Success side of the region request. It reuses the edit screen's EditAddressReplies.reply with 0
 * as the success what, so code 6001 and unreadable replies map exactly as they do there.
 */
package com.sellavan.app.view.user;


import com.android.volley.Response;


/** getAddressListByParentCode reply: 0 with the regions' JSON ("false" for none), 12 login, 10 the server's text. */
class AddressSelectSuccessListener implements Response.Listener<String> {
    private final AddressSelect activity;

    AddressSelectSuccessListener(AddressSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handler.sendMessage(EditAddressReplies.reply(activity.handler, response, 0));
    }
}
