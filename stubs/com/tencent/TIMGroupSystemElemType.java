package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): the group system notice it sends (a group was deleted). */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
