package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the iFlytek AIUI agent (speech and understanding service; it can't be had here).
 * Nothing is recorded or understood: every command sent to a live agent is answered at once with
 * an error event (type 2, arg1 ERR_NO_SERVICE, arg2 the command type). A destroyed agent answers
 * nothing. An agent is made only from a config that is a JSON object (the app's assets/cfg/aiui_phone.cfg);
 * for any other config createAgent answers null.
 */
public class AIUIAgent {
    public static final int ERR_NO_SERVICE = 20001;
    private static final int EVENT_ERROR = 2;

    private AIUIListener listener;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String config, AIUIListener listener) {
        try {
            // Parsed only to check that it is JSON and then dropped, while the AIUI SDK takes
            // settings such as the app id from it.
            new org.json.JSONObject(config);
        } catch (Exception e) {
            return null;
        }
        return new AIUIAgent(listener);
    }

    public void sendMessage(AIUIMessage msg) {
        if (listener != null) {
            listener.onEvent(new AIUIEvent(EVENT_ERROR, ERR_NO_SERVICE, msg.msgType,
                    "speech service not available", new Bundle()));
        }
    }

    public void destroy() {
        listener = null;
    }
}
