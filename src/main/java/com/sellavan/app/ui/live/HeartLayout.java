/*
 * Spawns floating "like" icons. Each addHeart picks one of eight star drawables at random,
 * rebuilds the animator config with a shifted horizontal offset, and lets the HeartAnimator move
 * the new view in this layout. addHearts turns a like count into pending beats spaced by the time
 * since the previous batch. A self-reposting HeartTask sends one handler message per beat, and
 * each message adds one heart. onMeasure supplies the width bound used by the offset walk.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellavan.app.R;
import com.sellavan.app.util.animator.BaseHeartAnimator;
import com.sellavan.app.util.animator.HeartAnimator;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 点赞动画布局容器
 */
public class HeartLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Created on the first addHearts and kept; later batches only add beats to it.
     */
    private HeartTask beatTask;//心跳任务
    private WeakHandler handler;

    public interface HeartCheckListener {
        boolean canAddHeart();//是否可以添加心
    }
    private AttributeSet attrs = null;
    private int defStyle = 0;
    private BaseHeartAnimator animator;
    /**
     * Indexes 0–7, matching random.nextInt(8) in addHeart.
     */
    private static int[] starDrawables = new int[8];//八颗心的动画
    private long previousTime;
    private long lastTime;
    private int width;
    private int maxOffset;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private int offset;
    private int offsetX;
    private HeartCheckListener listener;

    static {
        starDrawables[0] = R.drawable.star1;
        starDrawables[1] = R.drawable.star2;
        starDrawables[2] = R.drawable.star3;
        starDrawables[3] = R.drawable.star4;
        starDrawables[4] = R.drawable.star5;
        starDrawables[5] = R.drawable.star6;
        starDrawables[6] = R.drawable.star7;
        starDrawables[7] = R.drawable.star8;
    }

    public class HeartTask implements Runnable {
        private long interval = 0; //点赞里发送动画的时间间隔
        private int pendingBeats = 0;

        /**
         * 添加任务数
         *
         * @param interval   任务间隔时间
         * @param pendingTasks 任务数量
         */
        public void addBeats(long interval, int pendingTasks) {
            this.interval = interval;
            // Beats accumulate, while the interval is replaced by the latest batch's value.
            this.pendingBeats += pendingTasks;
        }

        @Override
        public void run() {//发送动画
            if (handler == null)
                return;
            if (pendingBeats > 0) {
                handler.sendEmptyMessage(1);//1是添加一个心
                pendingBeats--;
            }
            // Reposts itself at the current interval even when no beats are pending, so the loop
            // keeps polling while handler is set; an interval of 0 reposts at once.
            HeartLayout.this.postDelayed(this, interval);//延迟时间
        }
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses scaledDensity and adds 0.5 before truncating; e.g. 20 dp at scaledDensity 3 gives
        // 60.5, which becomes 60.
        return (int) (dp * displayMetrics.scaledDensity + 0.5f);
    }

    private Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
        init(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        init(context);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyle = defStyleAttr;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_star_periscope, this);//添加一个动画布局
        // The bitmap is decoded only to read its size and is recycled right after.
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.live_icon_star_unpressed);
        bitmapWidth = bitmap.getWidth();//图片的宽度
        bitmapHeight = bitmap.getHeight();//图片的高度

        // Anchor X is 20 dp plus half the icon width; the vertical offset starts at the icon
        // height.
        offsetX = dpToPx(getContext(), 20) + bitmapWidth / 2;
        offset = bitmapHeight;
        bitmap.recycle();
    }

    public BaseHeartAnimator getAnimator() {
        return animator;
    }

    private void initAnimator(AttributeSet attrs, int defStyleAttr) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyleAttr, 0);
        // The offset moves 10 toward zero for each heart. With icon height 60 and maxOffset 900 it
        // goes 50, 40 … 0, then alternates −10 and 0. Outside ±maxOffset it jumps to maxOffset.
        if (offset <= maxOffset && offset >= 0) {
            offset -= 10;
        } else if (offset >= -maxOffset && offset <= 0) {
            offset += 10;
        } else {
            offset = maxOffset;
        }
        BaseHeartAnimator.Config config = BaseHeartAnimator.Config.fromAttributes(a, maxOffset, offsetX, offset, bitmapHeight, bitmapWidth);

        animator = new HeartAnimator(config);
        a.recycle();
    }

    @Override
    public void clearAnimation() {//清除布局
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        // Each child's animation is cleared before removal, so running heart animations stop along
        // with the views.
        removeAllViews();//移除所有子布局
    }

    static final int levelThresholds[] = {
            9,
            99,
            999,
            9999,
            99999,
            999999,
            9999999,
            99999999,
            999999999,
            Integer.MAX_VALUE,
    };

    public static int getLevelIndex(int heartNo) {
        int level = 0;
        //例如 当前心数量 是数量上万时为5，上十万时为6
        while (heartNo > levelThresholds[level]) {
            level++;
        }
        return level + 1;
    }

    public void setAnimator(BaseHeartAnimator mAnimator) {
        clearAnimation();
        this.animator = mAnimator;
    }

    public void setOnHearLayoutListener(HeartCheckListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img:
                // Only the view with id img adds a heart, and only when a listener exists and
                // allows it.
                if (listener != null && listener.canAddHeart()) {
                    addHeart();
                }
                break;
        }
    }

    /**
     * 添加心
     */
    public void addHeart() {

        HeartView view = new HeartView(getContext());
        view.setDrawable(starDrawables[random.nextInt(8)]);
        //添加锚点
        initAnimator(attrs, defStyle);
        animator.start(view, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // This is the horizontal bound for the offset walk: width minus twice the icon height.
        maxOffset = width - bitmapHeight * 2;
    }

    /**
     * 当一次性多个点赞时，比如暴击ing，发送动画的速度是不一样的
     *
     * @param countHearts 点赞数
     */
    public void addHearts(int countHearts) {

        int limit;
        // Counts above 9 keep their last two digits and smaller ones their last digit; e.g. 123 →
        // 23 beats, 7 → 7. Counts such as 10 or 100 give 0, so nothing is queued and previousTime
        // stays unchanged.
        if (getLevelIndex(countHearts) != 1) {
            limit = countHearts % 100;//点赞数大于9时，取最后两位数
        } else {
            limit = countHearts % 10;//否则取最后一位数
        }
        if (limit == 0) {//假如点赞数是10这类，就直接退出，也就不发动画
            return;
        }
        lastTime = System.currentTimeMillis(); //获取当前的毫秒数
        //首次点赞时按2000毫秒计算间隔
        long interval = (previousTime == 0 ? 2000 : lastTime - previousTime) / (limit + 15);
        if (beatTask == null) {
            beatTask = new HeartTask();
        }
        if (handler == null) {
            handler = new WeakHandler(this);
            // Posting the task here starts the loop; later ticks repost through the view.
            handler.post(beatTask);
        }
        beatTask.addBeats(interval, limit);
        previousTime = lastTime;
    }

    public class WeakHandler extends Handler {

        WeakReference<HeartLayout> layoutView;

        public WeakHandler(HeartLayout layoutView) {
            this.layoutView = new WeakReference<>(layoutView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early when the layout referenced weakly is gone.
            HeartLayout heartLayout = layoutView.get();
            if (heartLayout == null)
                return;
            switch (msg.what) {
                case 1:
                    addHeart();
                    break;
            }
        }
    }
}
