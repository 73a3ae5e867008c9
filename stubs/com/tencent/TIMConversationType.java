package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): a group or a one-to-one conversation. */
public enum TIMConversationType {
    Group, C2C
}
