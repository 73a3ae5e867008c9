package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MeChat customer-service SDK's user-info upload, under the name the app calls
 * (MeChat can't be had here). a(...) keeps a copy of the info and answers the callback with
 * onFailure: there is no service to send it to.
 */
public class u {
    public interface Callback {
        void onSuccess();

        void onFailure(String reason);
    }

    private final Map<String, String> info = new HashMap<>();

    public void a(Context context, Map<String, String> userInfo, Map<String, String> extra, Callback callback) {
        info.putAll(userInfo);
        info.putAll(extra);
        callback.onFailure("customer service is not available");
    }
}
