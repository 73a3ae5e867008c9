package com.iflytek.cloud;

/** Stand-in for the iFlytek engine start-up listener: code 0 = ready (see SpeechSynthesizer). */
public interface InitListener {
    void onInit(int code);
}
