package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the iFlytek SDK set-up: it keeps the parameters; there is no service to connect to. */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
