/*
 * Shows one large gift at a time. When nothing is playing, addGift gets a view from a
 * SuperGiftDialog and slides it from the right screen edge to the horizontal centre. The dialog
 * later calls onDismiss, which slides the view off the left edge and then notifies the end
 * listener. The two ValueAnimators are built once, move the view through setX and are reused;
 * cancelAnimations discards them and the dialog, so the next gift starts again from scratch.
 */
package com.sellavan.app.ui.live;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.BaseGiftBean;
import com.sellavan.app.util.LogUtil;

/**
 * 豪华礼物
 */
public class SuperGiftParentLayout extends LinearLayout implements SuperGiftDialog.DismissListener{
	/**
	 * True from addGift until the exit animation ends, and reset then only when a listener is set.
	 * cancelAnimations also resets it.
	 */
	private boolean playing = false;
	private int screenWidth;
	private float giftWidth;
	public SuperGiftParentLayout(Context context) {
		this(context,null);
	}
	public void cancelAnimations(){

		if(slideInAnimator != null){
			slideInAnimator.cancel();
			slideInAnimator = null;
		}
        if(slideOutAnimator != null){
            slideOutAnimator.cancel();
            slideOutAnimator = null;
        }
		if(giftView != null){
			giftView.release();
			giftView = null;
		}
		playing = false;
	}
	
	public SuperGiftParentLayout(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public SuperGiftParentLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Together with screenWidth this fixes the positions: with a 1080 px screen and a 600 px
		// gift, the slide-in runs from x 1080 to 240 and the slide-out from 240 to −600.
		giftWidth = context.getResources().getDimension(R.dimen.live_super_gift_width);
	}

	/**
	 * 设置结束监听
	 */
	public void setListener(OnSuperGiftEndListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying(){
		return playing;
	}

	private OnSuperGiftEndListener listener;
	/**
	 * 礼物显示动画结束监听器
	 */
	public interface OnSuperGiftEndListener {
		void onSuperGiftEnd(SuperGiftParentLayout parent);
	}

	private SuperGiftDialog giftView;

	/**
	 * 显示豪华礼物动画
	 */
	public void addGift(BaseGiftBean bean) {
		// Gifts that arrive while playing is true are ignored, not queued.
		if(!isPlaying()){
			if(giftView == null){
				giftView = new SuperGiftDialog(this.getContext(),this);
			}
			playing = true;
			startInAnimation(giftView.show(bean),this);
		}
	}

	private ValueAnimator slideInAnimator;
	private ValueAnimator slideOutAnimator;

	/**
	 * 开始显示礼物画面
	 */


	private void startInAnimation(final View view, final ViewGroup parent){
		// Only the first run adds the view and builds the animator. Its update listener keeps that
		// first view, so later runs move the same view again.
		if(slideInAnimator == null){
			LayoutParams params = new LayoutParams(-2, -2);
			// This centres the gift vertically; its horizontal position comes only from setX.
			params.gravity = Gravity.CENTER_VERTICAL;
			parent.addView(view, params);//给父布局里添加礼物动画
			slideInAnimator = ValueAnimator.ofFloat( screenWidth,(screenWidth - giftWidth) / 2);
			slideInAnimator.setTarget(view);
			slideInAnimator.setDuration(1000);//设置动画持续时间
			slideInAnimator.setInterpolator(new LinearInterpolator());

			slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					view.setX((Float) animation.getAnimatedValue());
				}
			});

		}
		slideInAnimator.start();
	}

	/**
	 * 开始退出动画
	 */
	public void startOutAnimation(final View view, final  SuperGiftParentLayout  layout){
		if(slideOutAnimator == null){
			// The slide-out starts from the centred x rather than the view's current x, and ends
			// one gift width past the left edge so the view is fully off screen.
			slideOutAnimator = ValueAnimator.ofFloat((screenWidth - giftWidth) / 2, 0-giftWidth );
			slideOutAnimator.setTarget(view);
			slideOutAnimator.setDuration(1000);//设置动画持续时间
			slideOutAnimator.setInterpolator(new LinearInterpolator());
			slideOutAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					LogUtil.log("Gift", "startInAnimation  onAnimationEnd " );
					layout.setTag("");
					if(listener != null){
						playing = false;
						listener.onSuperGiftEnd(layout);//回调监听
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					view.setX((Float) animation.getAnimatedValue());
				}
			});
		}
        slideOutAnimator.start();
	}

	@Override
	public void onDismiss(View view) {
		// Called by the dialog when it finishes; the exit slide then leads to onSuperGiftEnd.
		startOutAnimation(view,this);
	}

}
