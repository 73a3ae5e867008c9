package com.tencent.tauth;

/** Stand-in for the QQ SDK's error report (see Tencent). */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
