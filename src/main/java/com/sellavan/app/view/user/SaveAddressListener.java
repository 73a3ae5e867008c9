/*
 * One listener serves both save calls and tells them apart by the request URL it was built with.
 */
package com.sellavan.app.view.user;

import com.android.volley.Response;

/** addConsigneeInfo / editConsigneeInfo reply: 1 added (the new id) or 2 edited, 12 login, 10 the server's text. */
class SaveAddressListener implements Response.Listener<String> {
    private final EditAddressActivity activity;
    private final String url;

    SaveAddressListener(EditAddressActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        // A URL containing a=addConsigneeInfo yields 1; any other URL, such as one with
        // a=editConsigneeInfo, yields 2.
        activity.handler.sendMessage(EditAddressReplies.reply(activity.handler, response, url.contains("a=addConsigneeInfo") ? 1 : 2));
    }
}
