package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): a group notice; TIMGroupManager sends one when a group is deleted. */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        this.subtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
