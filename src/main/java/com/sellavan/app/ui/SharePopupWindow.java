package com.sellavan.app.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellavan.app.R;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.tendcloud.tenddata.TCAgent;

/**
 * The share sheet: five targets (1 QQ, 2 Qzone, 3 Weibo, 4 WeChat, 5 Moments) reported to the
 * listener's onPositionChanged, each pick counted as the event/label given; it closes after a pick
 * unless keepOpen.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final int[] TARGETS = {R.id.share_qq, R.id.share_qzone, R.id.share_weibo, R.id.share_wechat, R.id.share_moments};
    private final Activity activity;
    private final RoomPlayerListener listener;
    private final boolean keepOpen;
    private final int eventId, labelId;

    public SharePopupWindow(Activity activity, RoomPlayerListener listener, boolean keepOpen, int eventId, int labelId) {
        super(activity.getLayoutInflater().inflate(R.layout.live_share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.listener = listener;
        this.keepOpen = keepOpen;
        this.eventId = eventId;
        this.labelId = labelId;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        for (int id : TARGETS) getContentView().findViewById(id).setOnClickListener(this);
        getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TARGETS.length; i++) {
            if (TARGETS[i] == v.getId()) {
                TCAgent.onEvent(activity, activity.getString(eventId), activity.getString(labelId));
                listener.onPositionChanged(i + 1);
                if (keepOpen) return;
            }
        }
        dismiss();
    }
}
