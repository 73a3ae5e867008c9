package com.iflytek.aiui;

/** Stand-in for the iFlytek AIUI event listener (see AIUIAgent). */
public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
