/*
 * A TextView whose measured height is recomputed from the text's pixel width, a given screen width
 * and the font's line height.
 */
package com.sellavan.app.ui.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTextView extends TextView {

	private float screenWidth = 0;
	public CustomTextView(Context context) {
		this(context,null);
	}
	public void setScreenWidth(float screenWidth) {
		this.screenWidth = screenWidth;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (getLayout() != null) {
			// The width is kept; the height becomes the estimate rounded up, plus the compound top
			// and bottom padding.
			setMeasuredDimension(getMeasuredWidth(), (int) (Math.ceil(measureTextHeight(getText().toString())) + getCompoundPaddingTop() + getCompoundPaddingBottom()));
		}
	}
	public CustomTextView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	 /**
     * 自己计算TextView的高度
     */
    private float measureTextHeight(String text) {
		float parentPaddingLeft = ((LinearLayout) getParent()).getPaddingLeft();
		float parentPaddingRight = ((LinearLayout) getParent()).getPaddingRight();

		float textWidth = screenWidth - parentPaddingLeft
				- parentPaddingRight - getPaddingLeft() - getPaddingRight();
		// The parent must be a LinearLayout or the casts above throw. E.g. width 1080 minus
		// paddings 20+20+10+10 leaves 1020; 2500 px of text gives ceil(2.45) = 3 lines, and ascent
		// −30 with descent 8 gives 3 × 38 = 114.
		int line = (int) Math.ceil(getPaint().measureText(text) / textWidth);

		return line
				* (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent);
    }


	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Requires an Activity context; setScreenWidth can replace this width later.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	}

}
