package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's tag/alias answer (see JPushInterface): code 0 = set, anything else = not set. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
