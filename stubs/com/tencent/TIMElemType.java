package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): the kinds of message element the app handles. */
public enum TIMElemType {
    Text, Custom, GroupSystem
}
