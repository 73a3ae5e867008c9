/*
 * Handles favourites replies through one shared instance. A 6001 code answers 12 with the text.
 * Any other failure answers the code from getRequestCode, so the list and the delete share one
 * failure path. A successful delete answers 1103. The list answers 0 when isFalseResult holds, or
 * 1 with the parsed list.
 */
package com.sellavan.app.net.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favourites: getFavProductList answers 1 (the list), 0 (none) or 10; deleteFavProduct answers
 * 1103 (done) or 1104. A lost login (6001) answers 12.
 */
public class ApiClient extends BaseApiCallback {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        MessageDispatcher bus = MessageDispatcher.getInstance();
        boolean list = url.contains("a=getFavProductList");
        if (code == 6001) {
            bus.sendMessage(12, result);
        } else if (code != 200) {
            // Reuses getRequestCode, so a refusal and a failed request get the same code. For
            // example, a refused getFavProductList answers 10 and a refused deleteFavProduct
            // answers 1104.
            bus.sendMessage(getRequestCode(url), result);
        } else if (!list) {
            bus.sendMessage(1103, result);
        } else if (isFalseResult(result)) {
            bus.sendMessage(0);
        } else {
            bus.sendMessage(1, BeanJson.parseCollectList(result));
        }
    }

    @Override
    protected int getRequestCode(String url) {
        return url.contains("a=getFavProductList") ? 10 : 1104;
    }
}
