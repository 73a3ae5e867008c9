/*
 * Turns follower-list and following-list replies into MessageDispatcher messages. handleResponse
 * reads code and result, sends 1610 when result is the text "false", and otherwise branches on
 * code. Both list URLs parse result with BeanJson.parseCommFansList and send it as 1611, so a
 * listener cannot tell the two lists apart by message code.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FollowListRequest
 * @Description: 关注或粉丝列表
 */
public class FollowListRequest extends BaseApiCallback {
    public static FollowListRequest create() {
        return new FollowListRequest();
    }


    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        // The "false" check runs before the code switch, so a "false" result gives 1610 whatever
        // the code is.
        if ("false".equals(result)) {
            MessageDispatcher.getInstance().sendMessage(1610);
        } else {
            switch (code) {
                case 200://成功
                    // A 200 reply whose URL matches neither list fragment sends no message.
                    if (url.contains("c=ugc&a=getFollowersList")) {
                        //			粉丝列表
                        MessageDispatcher.getInstance().sendMessage(1611, BeanJson.parseCommFansList(result));
                    } else if (url.contains("c=ugc&a=getWatchesList")) {
                        //			关注列表
                        MessageDispatcher.getInstance().sendMessage(1611, BeanJson.parseCommFansList(result));
                    }
                    break;
                // Code 0 sends 1612 with no payload, while every other non-200 code sends 1612
                // carrying the raw result text.
                case 0://错误
                    MessageDispatcher.getInstance().sendMessage(1612);
                    break;
                default:
                    MessageDispatcher.getInstance().sendMessage(1612, result);
                    break;
            }
        }

    }

    @Override
    protected int getRequestCode(String url) {
        // One fixed request code is returned for every URL this callback handles.
        return 1613;
    }
}
