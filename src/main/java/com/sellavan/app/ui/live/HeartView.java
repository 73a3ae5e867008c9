/*
 * An ImageView for one floating heart; setDrawable shows a decoded resource, while setColor builds
 * a tinted composite from two shared bitmaps.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sellavan.app.R;

public class HeartView extends ImageView {
	 public HeartView(Context context) {
	        super(context);
	    }

 	private int starRes = R.drawable.star1, heartRes = R.drawable.star2;
	private static Bitmap starBitmap;
	private static Bitmap heartBitmap;

	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static final Canvas canvas = new Canvas();

	/**
	 * Both source bitmaps are decoded once and cached in static fields shared by every instance.
	 * The heart is drawn unchanged, then the star is drawn centred over it with a SRC_ATOP colour
	 * filter, which paints the colour onto the star's own visible pixels; e.g. a 100×100 heart and
	 * a 60×60 star place the star at (20, 20).
	 */
	public Bitmap buildColoredBitmap(int color) {
		if (starBitmap == null) {
			starBitmap = BitmapFactory.decodeResource(getResources(), starRes);
		}

		if (heartBitmap == null) {
			heartBitmap = BitmapFactory.decodeResource(getResources(), heartRes);
		}
		Bitmap star = starBitmap;
		Bitmap heart = heartBitmap;
		Bitmap bitmap = createArgbBitmap(heart.getWidth(), heart.getHeight());
		if (null == bitmap) {
			return null;
		}

		// The canvas and paint are static and reused, so the filter and target bitmap are reset
		// after drawing, before the next call uses them.
		Canvas canvas = HeartView.canvas;
		canvas.setBitmap(bitmap);
		Paint paint = HeartView.paint;
		canvas.drawBitmap(heart, 0, 0, paint);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(star, (float) (heart.getWidth() - star.getWidth()) / 2, (float) (heart.getHeight() - star.getHeight()) / 2, paint);
		paint.setColorFilter(null);
		canvas.setBitmap(null);
		return bitmap;
	}

	private static Bitmap createArgbBitmap(int width, int height) {
		try {
			return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setColor(int color) {
		Bitmap coloredBitmap = buildColoredBitmap(color);
		setImageDrawable(new BitmapDrawable(getResources(), coloredBitmap));
	}

	public void setDrawable(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resId);
		setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}
	public HeartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
