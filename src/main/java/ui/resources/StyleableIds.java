/*
 * Each index constant gives a position in the MQImageView array, 0 through 5 across its six
 * elements, so the two must change together.
 */
package ui.resources;

/**
 * 自定义属性 ID
 */

public final class StyleableIds {
	public static final int MQImageView_android_src = 0;
	public static final int MQImageView_mq_iv_borderColor = 1;
	public static final int MQImageView_mq_iv_borderWidth = 2;
	public static final int MQImageView_mq_iv_cornerRadius = 3;
	public static final int MQImageView_mq_iv_isCircle = 4;
	public static final int MQImageView_mq_iv_isSquare = 5;
	public static final int[] MQImageView = {16843033, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042};
}
