package com.sellavan.app.tool.http;

/** Answer of network.ApiClient: result of a code-200 reply, another code with its result, or a failure. */
public interface HttpCallback {
    void onSuccess(String result);

    void onFail(int code, String result);

    void onError(Exception e);
}
