package com.tencent;

/**
 * Part of the Tencent IM replacement (see TIMManager): a sender's profile. The replacement holds
 * no profile data, so the nickname and face URL are empty and callers fall back to the identifier.
 */
public class TIMUserProfile {
    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }
}
