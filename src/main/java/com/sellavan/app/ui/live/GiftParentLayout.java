/*
 * Plays one gift banner at a time inside a vertical LinearLayout, using playState (1 idle, 3
 * showing, 2 exiting). addGift lazily creates a GiftDialog and either slides its view in from the
 * left or, while a banner is showing, only updates the count. The dialog later calls onGiftEnd,
 * which runs the exit slide-and-fade. When that ends the view is hidden and, if a listener is set,
 * the state returns to idle and the listener is called. cancelAnimations drops both animations and
 * the dialog, so the next gift adds a fresh view.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.BaseGiftBean;
import com.sellavan.app.util.LogUtil;

/**
 * 礼物动画的容器
 */
public class GiftParentLayout extends LinearLayout implements GiftDialog.GiftEndCallback {
	/**
	 * initAttributes replaces this with the giftDuration attribute, or with 800 ms when that
	 * attribute is absent.
	 */
	private int duration = 500;//动画时间
	//播放状态：1 空闲，3 正在显示，2 正在退出
	private int playState = 1;
	/**
	 * Built on the first startInAnimation and reused afterwards; while it exists, the gift view is
	 * already in this layout.
	 */
	private TranslateAnimation inAnimation;
	private AnimationSet outAnimation;
	private GiftDialog giftView;
	public GiftParentLayout(Context context) {
		this(context,null);
	}
	public void cancelAnimations(){
		if(inAnimation != null){
			inAnimation.cancel();
			inAnimation = null;
		}
		if(outAnimation != null){
			outAnimation.cancel();
			outAnimation = null;
		}
		if(giftView != null){
			giftView.release();
			giftView = null;
		}
	}
	
	public GiftParentLayout(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public GiftParentLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context,attrs,defStyleAttr);
	}

    /**
     * 获取自定义属性
     */
	private void initAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {
		setOrientation(LinearLayout.VERTICAL);//设置默认方向为纵向排列
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GiftParentLayout,defStyleAttr,0);
		duration = a.getInteger(R.styleable.GiftParentLayout_giftDuration, 800);
		a.recycle();
	}

    /**
     * 设置结束监听
     */
	public void setListener(OnGiftEndListener listener) {
		this.listener = listener;
	}
	
	public int getPlayState(){
		return playState;
	}

    /**
     * 显示礼物动画
     */
	public synchronized void addGift(BaseGiftBean bean) {
		// In state 2 the call does nothing, so a gift arriving during the exit is not shown and
		// not stored.
		LogUtil.log("isShow", "addGift--");
		if(giftView == null){
			// Passing this registers the layout as the GiftEndCallback, which is how onGiftEnd
			// gets called.
			giftView = new GiftDialog(this.getContext(), this);
		}
		if(playState == 3){//正在播放时不等不退出则直接更新数量（已有礼物）
			LogUtil.log("isShow", "addGift--3--" + bean.getGiftCounts());
			giftView.updateGiftCount(bean.getGiftCounts());
		}else if(playState == 1){//原无礼物动画则启动播放
			LogUtil.log("isShow", "addGift--1");
			// The state becomes 3 before show, so a second addGift arriving during the slide-in
			// only updates the count.
			playState = 3;
			View child = giftView.show(bean,0);
			startInAnimation(child,this);
		}
	}

	private OnGiftEndListener listener;
	@Override
	public void onGiftEnd(View view) {//礼物动画消失后
		LogUtil.log("isShow", "giftAnimationEnd  isPlaying=" + playState);
		startOutAnimation(view, this);
	}
	/**
	 * 礼物显示动画结束监听器
	 */
	public interface OnGiftEndListener{
		void onGiftEnd(GiftParentLayout parent);
	}
	
	/**
	 * 开始显示礼物画面
	 */
	public void startInAnimation(View view,final ViewGroup parent){
		LogUtil.log("isShow","startInAnimation  isPlaying="+playState);
		if(inAnimation == null){
			// Only the first call adds the view, at wrap-content size (-2). Later calls reuse it
			// and make it visible again after the exit set it GONE.
			parent.addView(view,new ViewGroup.LayoutParams(-2, -2));//给父布局里添加礼物动画
			// X moves from −1 × its own width to 0, so the banner slides in from the left edge
			// while Y stays fixed.
			inAnimation = new TranslateAnimation(
	                 Animation.RELATIVE_TO_SELF, -1.0f,
                     Animation.RELATIVE_TO_SELF, 0f,
                     Animation.RELATIVE_TO_SELF, 0f,
                     Animation.RELATIVE_TO_SELF, 0f); 	
			inAnimation.setDuration(duration);//设置动画持续时间
			inAnimation.setInterpolator(new LinearInterpolator());
			//动画的监听
			inAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					LogUtil.log("isShow", "startInAnimation == onAnimationStart  isPlaying="+playState);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {

					LogUtil.log("isShow", "startInAnimation == onAnimationEnd  isPlaying="+playState);
				}
			});
		}else{
			LogUtil.log("isShow", "startInAnimation == View.VISIBLE  isPlaying="+playState);
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(inAnimation);//执行动画
	}

	/**
	 * 开始退出动画
	 */
	public void startOutAnimation(final View view,final GiftParentLayout parent){
		playState = 2;
		LogUtil.log("isShow", "startOutAnimation == isPlaying="+playState);
		if(outAnimation == null){
			// Y moves from 0 to −1 × its own height, so the banner slides up while the alpha part
			// fades it out.
			TranslateAnimation translateAnimationOut = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					 Animation.RELATIVE_TO_SELF, 0f,
					 Animation.RELATIVE_TO_SELF, 0f,
					 Animation.RELATIVE_TO_SELF, -1.0f); 
			translateAnimationOut.setInterpolator(new LinearInterpolator());
			final AlphaAnimation translateAnimationAlpha = new AlphaAnimation(1.0f, 0f);
			// false lets each child keep its own interpolator; the set's duration applies to both
			// children.
			outAnimation = new AnimationSet(false);
			outAnimation.addAnimation(translateAnimationOut);
			outAnimation.addAnimation(translateAnimationAlpha);
			outAnimation.setDuration(duration);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					LogUtil.log("isShow", "startOutAnimation == onAnimationStart isPlaying="+playState);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {

					LogUtil.log("isShow", "startOutAnimation == onAnimationEnd isPlaying="+playState);
					view.setVisibility(View.GONE);
					parent.setTag("");
					// playState returns to 1 only inside this check, so without a listener the
					// layout stays in state 2 and later addGift calls do nothing.
					if(listener != null){
						//动画结束，修改播放状态，并回调动画结束监听。
						playState = 1;
						LogUtil.log("isShow", "startOutAnimation == onAnimationEnd isPlaying="+playState);
						listener.onGiftEnd(parent);//回调监听
					}

				}
			});
		}
		view.startAnimation(outAnimation);
	}

}
