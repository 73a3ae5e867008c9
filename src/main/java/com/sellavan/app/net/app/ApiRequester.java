/*
 * Sends the version-check outcome to the app bus. Failures before a usable reply go out under the
 * base code 10, since getRequestCode is not overridden here.
 */
package com.sellavan.app.net.app;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** Version check: 1303 with the newer VersionBean, 1301 when none is newer, 1302 the server's refusal text. */
public class ApiRequester extends BaseApiCallback {

    public static ApiRequester getInstance() {
        return new ApiRequester();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        String result = response.getString("result");
        // Any non-200 code, 6001 included, goes out as 1302 here.
        if (response.getInt("code") != 200) {
            MessageDispatcher.getInstance().sendMessage(1302, result);
        } else if (isFalseResult(result)) {
            // Only false, null or empty count as no newer version; 1301 carries no object.
            MessageDispatcher.getInstance().sendMessage(1301);
        } else {
            MessageDispatcher.getInstance().sendMessage(1303, BeanJson.parseVersion(result));
        }
    }
}
