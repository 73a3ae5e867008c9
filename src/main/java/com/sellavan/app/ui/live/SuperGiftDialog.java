/*
 * Plays a large-gift banner: show fills in the sender line with the name in bold, starts the
 * gift's frame animation 1.1 s later, and 3 s after that stops it and passes the view to the
 * DismissListener. The caller attaches the returned view. Both delays run on a main-looper
 * Handler, so release is what drops pending steps, stops the animation and detaches the listener.
 */
package com.sellavan.app.ui.live;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.BaseGiftBean;

public class SuperGiftDialog {
    private AnimatorSet animator;

    interface DismissListener {
        void onDismiss(View view);
    }

    private ImageView giftImage;
    private TextView senderText;
    private Context context;
    private View view;
    private SpannableString message;
    private Handler handler;
    private DismissListener listener;
    private AnimationDrawable frameAnim;

    public SuperGiftDialog(Context context, DismissListener listener) {
        this.context = context;
        this.listener = listener;

        view = LayoutInflater.from(context).inflate(R.layout.live_super_gift_dialog, null);
        giftImage = (ImageView) view.findViewById(R.id.live_super_gift_iv);
        senderText = (TextView) view.findViewById(R.id.live_super_gift_sender_name_tv);
        frameAnim = (AnimationDrawable) giftImage.getDrawable();


        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 31:
                        startAnimation();
                        break;
                    case 32:
                        stopAndDismiss();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Reads the drawable again when the reference was cleared, e.g. by release.
     */
    private void startAnimation() {
        if (frameAnim == null) {
            frameAnim = (AnimationDrawable) giftImage.getDrawable();
        }
        frameAnim.start();
    }

    private void stopAndDismiss() {
        if (frameAnim != null) {
            frameAnim.stop();
        }
        listener.onDismiss(view);
    }

    /**
     * Bolds the first getSenderName().length() characters, which assumes the formatted string
     * begins with the name. E.g. calling show at time 0 starts the animation at 1100 ms and
     * dismisses at 4100 ms.
     */
    public View show(BaseGiftBean gift) {
        String name = context.getResources().getString(R.string.live_super_sender_name_value, gift.getSenderName());
        message = new SpannableString(name);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        message.setSpan(span, 0, gift.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        senderText.setText(message);
        handler.sendEmptyMessageDelayed(31, 1100);
        handler.sendEmptyMessageDelayed(32, 1100 + 3000);
        return view;
    }

    /**
     * Removing every pending handler message means no later start or dismiss step runs, so the
     * nulled listener is never called afterwards.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (frameAnim != null) {
            frameAnim.stop();
            frameAnim = null;
        }
        listener = null;
    }
}
