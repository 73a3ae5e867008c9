package com.iflytek.cloud;

/** Stand-in for an iFlytek speech error (the type the synthesizer listener is told). */
public class SpeechError extends Exception {
}
