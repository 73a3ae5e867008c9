/*
 * Response callback for the AI-comment post request, built through create(); getRequestCode
 * returns BaseApiCallback's code unchanged, and handleResponse only tests the URL against the
 * addAiTalk fragment.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.net.BaseApiCallback;

import org.json.JSONObject;

/**
 * @ClassName: AiTalkRequest
 * @Description: AI评论专用评论接口
 */
public class AiTalkRequest extends BaseApiCallback {
    public static AiTalkRequest create() {
        return new AiTalkRequest();
    }

    @Override
    protected int getRequestCode(String url) {
        return super.getRequestCode(url);
    }

    @Override
    public void handleResponse(String url, JSONObject response) {
        //发布评论之后的回调
        url.contains("c=ugc&a=addAiTalk");
    }
}
