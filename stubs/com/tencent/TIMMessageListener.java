package com.tencent;

import java.util.List;

/** Part of the Tencent IM replacement (see TIMManager): told of new messages; returning true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
