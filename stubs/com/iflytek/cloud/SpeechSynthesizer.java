package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech synthesizer (the speech service can't be had here). Creating
 * one tells the InitListener ERR_NO_SERVICE; it keeps its parameters; startSpeaking says nothing
 * and returns ERR_NO_SERVICE, so it is never speaking.
 */
public class SpeechSynthesizer {
    public static final int ERR_NO_SERVICE = 20001;

    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (listener != null) listener.onInit(ERR_NO_SERVICE);
        return new SpeechSynthesizer();
    }

    /** A null value removes the key; ("params", null) clears them all. */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            if ("params".equals(key)) params.clear(); else params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Unlike the iFlytek synthesizer, which reads the text aloud and reports its progress to the
     * listener, this one never calls the listener at all.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        return ERR_NO_SERVICE;
    }

    public boolean isSpeaking() {
        return false;
    }

    /** Never speaking: nothing to stop. */
    public void stopSpeaking() {
    }

    public void destroy() {
        params.clear();
    }
}
