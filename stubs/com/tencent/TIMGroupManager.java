package com.tencent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the Tencent IM replacement (see TIMManager): the groups of this process and their
 * members. Creating makes the logged-in user the first member (10025 if the id is taken);
 * joining a group this process has not seen takes it as existing elsewhere and adds the user
 * (10013 if already a member); deleting tells the group's listeners with a group system notice.
 * Callbacks come after the call has returned, on the main thread (TIMManager.answer).
 */
public class TIMGroupManager {
    public static final int ERR_ALREADY_MEMBER = 10013, ERR_GROUP_ID_USED = 10025, ERR_NO_GROUP = 6203;

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * type and name are ignored here; the real SDK makes a group of the given type with that name.
     */
    public void createGroup(String type, List<String> members, String name, final String groupId,
                            final TIMValueCallBack<String> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.answer(() -> callBack.onError(TIMConversation.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            if (groups.containsKey(groupId)) {
                TIMManager.answer(() -> callBack.onError(ERR_GROUP_ID_USED, "group id " + groupId + " is in use"));
                return;
            }
            Set<String> set = new LinkedHashSet<>();
            set.add(user);
            set.addAll(members);
            groups.put(groupId, set);
        }
        TIMManager.answer(() -> callBack.onSuccess(groupId));
    }

    /**
     * reason is ignored and joining never waits for approval, unlike the real SDK, where some
     * group types need an admin's consent.
     */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.answer(() -> callBack.onError(TIMConversation.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        boolean added;
        synchronized (this) {
            Set<String> set = groups.get(groupId);
            if (set == null) {
                set = new LinkedHashSet<>();
                groups.put(groupId, set);
            }
            added = set.add(user);
        }
        if (added) {
            TIMManager.answer(callBack::onSuccess);
        } else {
            TIMManager.answer(() -> callBack.onError(ERR_ALREADY_MEMBER, "already a member of " + groupId));
        }
    }

    public void quitGroup(final String groupId, final TIMCallBack callBack) {
        boolean removed;
        synchronized (this) {
            Set<String> set = groups.get(groupId);
            removed = set != null && set.remove(TIMManager.getInstance().getLoginUser());
        }
        if (removed) {
            TIMManager.answer(callBack::onSuccess);
        } else {
            TIMManager.answer(() -> callBack.onError(TIMConversation.ERR_NOT_MEMBER, "not a member of group " + groupId));
        }
    }

    /**
     * Any caller may delete here, even when not logged in; the real SDK lets only the group's
     * owner dissolve it.
     */
    public void deleteGroup(final String groupId, final TIMCallBack callBack) {
        synchronized (this) {
            if (!groups.containsKey(groupId)) {
                TIMManager.answer(() -> callBack.onError(ERR_NO_GROUP, "no group " + groupId));
                return;
            }
        }
        TIMMessage notice = new TIMMessage();
        notice.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE));
        notice.conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMManager.getInstance().deliver(notice);
        synchronized (this) {
            groups.remove(groupId);
        }
        TIMManager.answer(callBack::onSuccess);
    }

    synchronized boolean isMember(String groupId, String user) {
        Set<String> set = groups.get(groupId);
        return set != null && set.contains(user);
    }
}
