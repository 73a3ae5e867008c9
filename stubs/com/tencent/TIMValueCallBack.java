package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): the answer to a call that returns a value. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
