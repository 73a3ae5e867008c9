package com.tencent.rtmp.audio;

/** Stand-in for the Tencent live SDK's microphone capture: it keeps its settings and state; no microphone is opened. */
public class TXAudioRecorder {
    private int sampleRate, channels, bits;
    private boolean recording, mute;

    public void setAudioParam(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
