package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): the answer to a call that returns nothing. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
