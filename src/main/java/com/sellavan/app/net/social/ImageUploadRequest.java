/*
 * Upload callback for a single image that tags each outcome with the image's position, so the
 * receiver can match a reply to the right slot. uploadWithPosition stores the index, and onError
 * and handleResponse then send message 20 or 3 with that position as an integer argument. Code
 * 6001 sends 12 without a position.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.tool.upload.BaseUploadCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ImageUploadRequest
 * @Description: 图片上传请求
 */
public class ImageUploadRequest extends BaseUploadCallback {
    /**
     * Index recorded by uploadWithPosition. It stays 0 when the plain upload is used, and a second
     * call on the same instance replaces the earlier value.
     */
    private int position = 0;

    public static ImageUploadRequest create() {
        return new ImageUploadRequest();
    }

    /**
     * 上传图片并记录图片的position
     */
    public void uploadWithPosition(String url, File file, String ms, int index) {
        super.upload(url, file, ms);
        position = index;
    }

    @Override
    public void upload(String url, File file, String ms) {
        super.upload(url, file, ms);
    }

    @Override
    public void onProgress(long total, long current, boolean isDone) {
        super.onProgress(total, current, isDone);
    }

    /**
     * A transport failure sends 20 with empty text and the stored position, the same message used
     * for an unknown server code.
     */
    @Override
    public void onError(String url, Exception e) {
        //unkown error
        MessageDispatcher.getInstance().sendMessage(20, "", position, 0);
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");

        switch (code) {
            case 200://上传成功
                // On success the result text is sent as 3 together with the stored position.
                MessageDispatcher.getInstance().sendMessage(3, result, position, 0);
                break;
            case 6001://未登录
                // Not-logged-in replies carry no position, unlike the other outcomes.
                MessageDispatcher.getInstance().sendMessage(12);
                break;
            default:
                //unkown error
                MessageDispatcher.getInstance().sendMessage(20, result, position, 0);
                break;
        }

    }


}
