package com.sellavan.app;

/** Attribute sets read by the live widgets (declared in res/values/live_attrs.xml). */
public final class Styleable {
    public static final int[] GiftParentLayout = R.styleable.GiftParentLayout;
    public static final int[] HeartLayout = R.styleable.HeartLayout;
}
