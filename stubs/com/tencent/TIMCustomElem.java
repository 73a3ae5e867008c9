package com.tencent;

/** Part of the Tencent IM replacement (see TIMManager): an element carrying the app's own bytes and a description. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The description is only stored; the real class also offers getDesc.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
