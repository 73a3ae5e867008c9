package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): one element of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
