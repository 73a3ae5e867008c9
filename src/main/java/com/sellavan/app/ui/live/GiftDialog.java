/*
 * Manages one inflated gift banner view. show() fills in the sender and icon and starts the count,
 * and updateGiftCount() adds to it. Each update restarts a 3-second timer on the main thread. When
 * the timer runs out, the callback receives the banner view so the owner can remove it; release()
 * stops the timer and drops the callback.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.BaseGiftBean;

/** The banner of one normal gift: sender, gift and a count; it ends 3 s after the last count. */
public class GiftDialog {
    public interface GiftEndCallback {
        void onGiftEnd(View view);
    }

    private static final int[] ICONS = {R.drawable.icon_live_gift_type_0, R.drawable.icon_live_gift_type_1,
            R.drawable.icon_live_gift_type_2, R.drawable.icon_live_gift_type_3};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final TextView nameTv, countTv;
    private final ImageView giftIv;
    private GiftEndCallback callback;
    private int count;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (callback != null) callback.onGiftEnd(view);
        }
    };

    public GiftDialog(Context context, GiftEndCallback callback) {
        this.callback = callback;
        view = LayoutInflater.from(context).inflate(R.layout.live_gift_banner, null);
        nameTv = (TextView) view.findViewById(R.id.live_gift_sender_tv);
        countTv = (TextView) view.findViewById(R.id.live_gift_count_tv);
        giftIv = (ImageView) view.findViewById(R.id.live_gift_iv);
    }

    public View show(BaseGiftBean gift, int from) {
        nameTv.setText(gift.getSenderName());
        // Gift types outside 0..3 are clamped, so type 7 shows the last icon and -1 the first.
        giftIv.setImageResource(ICONS[Math.max(0, Math.min(3, gift.getGiftType()))]);
        // from is the starting count: show(gift, 5) with getGiftCounts() of 3 displays x8.
        count = from;
        updateGiftCount(gift.getGiftCounts());
        return view;
    }

    public void updateGiftCount(int added) {
        count += added;
        countTv.setText("x" + count);
        // Removing before posting keeps only one end pending, so repeated gifts push the end back
        // instead of firing several times.
        handler.removeCallbacks(end);
        handler.postDelayed(end, 3000);
    }

    public void release() {
        handler.removeCallbacks(end);
        // With the callback null, end does nothing even if a later updateGiftCount posts it again.
        callback = null;
    }
}
