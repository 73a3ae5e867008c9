/*
 * Custom title bar built from XML attributes: it reads the Topbar styleable values for background,
 * title text, size and color. It then adds a plain button aligned to the left edge of this
 * RelativeLayout and the title TextView aligned to its right edge.
 */
package com.sellavan.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavan.app.R;

@SuppressLint("NewApi")
public class Topbar extends RelativeLayout{

	private Drawable background;
	private int textColor;
	private float textSize;
	private String text;
	
	private Button leftButton;
	private TextView titleView;
	
	private LayoutParams leftParams;
	private LayoutParams rightParams;
	
	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attributes are read by index: 0 background, 1 text, 2 text size, 3 text color. A missing
		// size or color falls back to 0, and the TypedArray is recycled only after all reads.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Topbar);
		background = ta.getDrawable(0);
		textSize = ta.getFloat(2, 0);
		text = ta.getString(1);
		textColor = ta.getColor(3, 0);
		ta.recycle();
		leftButton = new Button(context);
		titleView = new TextView(context);
		titleView.setTextColor(textColor);
		titleView.setTextSize(textSize);
		titleView.setText(text);
		setBackground(background);
		

		leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(leftButton, leftParams);
		
		rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addView(titleView, rightParams);
		
		
	}

}
