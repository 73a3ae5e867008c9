/*
 * Sends comment replies through MessageDispatcher. A 6001 code sends 12 with no object. Delete and
 * add then each answer a done or refused code carrying the text. Anything else is the comment
 * list, answering 1592 when refused, 1590 when empty, or 1591 with the parsed list.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of a post. c=ugc&a=getCommentList: 1591 list, 1590 no (more) comments, 1592 refused,
 * 1593 failed. c=ugc&a=delComment: 1597 deleted, 1598 refused, 1599 failed. c=ugc&a=addComment:
 * 1594 added, 1595 refused, 1596 failed. 12 not logged in.
 */
public class CommentRequest extends BaseApiCallback {
    public static CommentRequest getInstance() { return new CommentRequest(); }

    /**
     * Picks the failed code per action using the same URL tests as handleResponse. For example, a
     * URL with a=delComment gives 1599, a=addComment gives 1596, and any other URL gives 1593.
     */
    @Override
    protected int getRequestCode(String url) {
        return url.contains("a=delComment") ? 1599 : url.contains("a=addComment") ? 1596 : 1593;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        MessageDispatcher bus = MessageDispatcher.getInstance();
        if (code == 6001) bus.sendMessage(12);
        else if (url.contains("a=delComment")) bus.sendMessage(code == 200 ? 1597 : 1598, result);
        else if (url.contains("a=addComment")) bus.sendMessage(code == 200 ? 1594 : 1595, result);
        else if (code != 200) bus.sendMessage(1592, result);
        else if (isFalseResult(result) || isEmptyResult(result)) bus.sendMessage(1590);
        else bus.sendMessage(1591, BeanJson.parseCommCommentList(result));
    }
}
