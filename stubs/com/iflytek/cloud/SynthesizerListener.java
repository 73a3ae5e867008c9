package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for the iFlytek speech-synthesis listener, with the callbacks the app implements. */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
