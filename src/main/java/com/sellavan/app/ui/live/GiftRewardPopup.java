/*
 * Shows a bottom popup with a four-item gift grid, a points label and one action button, and turns
 * repeated button presses into batched gift sends charged against the points held by MySelfInfo.
 * Tapping a grid icon goes through GiftAdapter and updateSelection, which set the button state and
 * flush any combo still pending on the previously selected gift. Each press adds to giftCount, and
 * a Timer task fires every second; through a main-looper Handler it either sends the count
 * gathered that second or ends the combo when nothing was added. A second Timer task ticks a
 * three-step countdown on the button label. Each send reports to the RewardListener the chosen
 * type with its count, or with 0 when points fall short.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GiftRewardPopup extends PopupWindow implements View.OnClickListener {
    private static final String TAG = GiftRewardPopup.class.getSimpleName();

    private RewardListener listener;
    private TextView actionButton;
    private TextView scoreText;
    private GridView giftGrid;
    private GiftAdapter giftAdapter;
    /**
     * Seconds shown on the combo label; set to 3 when a batch starts and decremented by message 23
     * until updateComboText sees 0.
     */
    private int countdown = 3;
    /**
     * Repeating task that posts message 23 each second; it is replaced on every press and
     * cancelled when the countdown reaches 0 or the selection changes.
     */
    private TimerTask countdownTask;
    /**
     * Repeating task that every second posts 22 to send the pending count, or 21 to end the combo;
     * created only on the first press of a combo.
     */
    private TimerTask giftTask;

    /**
     * Icons and name strings are parallel arrays indexed by gift type 0 to 3, the same index
     * giftCost prices and the listener receives; the adapter's item count comes from
     * giftIcons.length.
     */
    private final int[] giftIcons = {R.drawable.icon_live_gift_type_0, R.drawable.icon_live_gift_type_1, R.drawable.icon_live_gift_type_2, R.drawable.icon_live_gift_type_3};
    private final int[] giftNames = {R.string.gift_name_1, R.string.gift_name_2, R.string.gift_name_3, R.string.gift_name_4};
    /**
     * One Timer thread runs both tasks, and its callbacks only post messages, leaving view updates
     * to the Handler below.
     */
    private Timer timer = new Timer();
    private Handler handler;
    /**
     * 0 means no combo is running; handleClick stores the first press time here, and that non-zero
     * value keeps later presses from starting another giftTask.
     */
    private long lastClickTime = 0l;
    /**
     * Copy of the adapter's selectedIndex as last seen by updateSelection, -1 for none; used to
     * detect a change and to know which gift a pending combo belongs to.
     */
    private int selectedGift = -1;
    /**
     * Presses gathered since the last send; sendGift resets it to 0 whether or not the points
     * sufficed.
     */
    private int giftCount = 0;

    public GiftRewardPopup(Context context, RewardListener listener, int sendType) {
        super(context);
        this.listener = listener;
        initView(context);
        // Bound to the main looper so that messages posted from the Timer thread update the button
        // and points label on the UI thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // combo countdown tick
                    case 23:
                        countdown--;
                        updateComboText(countdown);
                        break;
                    // send the gifts collected so far
                    case 22:
                        sendGift(selectedGift, giftCount);
                        break;
                    // combo finished
                    case 21:
                        // Resetting lastClickTime lets the next press start a new giftTask;
                        // cancelling here stops the ticks of the combo that just went idle.
                        lastClickTime = 0l;
                        giftTask.cancel();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * True when the current points cover giftCost for this type and count, e.g. type 1 with count
     * 4 needs at least 20 points.
     */
    private boolean hasEnoughPoints(int type, int count) {
        int sum = giftCost(type, count);
        if (MySelfInfo.getInstance().getPoints() >= sum) {
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.gift_reward_doing_tv:
                if (this.listener != null && giftAdapter != null) {
                    // Index 3, the last grid item and the one shown without a check mark, skips
                    // the combo and is sent once per press right away.
                    if (selectedGift == 3) {
                        sendGift(selectedGift, 1);
                        return;
                    }
                    // 开始计时
                    if (giftCount == 0) {
                        // Only the first press of a batch resets the countdown to 3 and shows the
                        // combo label; later presses keep the running value.
                        countdown = 3;
                        setButtonState(3);
                    }
                    // Cancelling before rescheduling keeps a single countdown ticker, whose first
                    // tick lands one second after the latest press.
                    if (countdownTask != null) {
                        countdownTask.cancel();
                    }
                    countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(23);
                        }
                    };
                    timer.schedule(countdownTask, 1000, 1000);
                    // 按钮连击
                    boolean needStart = handleClick(System.currentTimeMillis());
                    // Only the press that opened the combo schedules giftTask; later presses just
                    // raise giftCount for the next tick to pick up. E.g. three presses within the
                    // first second send count 3 at the 1 s tick, and a following tick with no new
                    // presses ends the combo.
                    if (needStart) {
                        if (giftTask != null) {
                            giftTask.cancel();
                        }
                        giftTask = new TimerTask() {
                            @Override
                            public void run() {
                                LogUtil.debug(TAG, "run timer = " + System.currentTimeMillis());
                                // Runs on the Timer thread, so it only reads giftCount and posts a
                                // message for the Handler to act on.
                                if (giftCount == 0) {
                                    LogUtil.debug(TAG, "giftCount == 0");
                                    handler.sendEmptyMessage(21);
                                } else {
                                    LogUtil.debug(TAG, "giftCount != 0");
                                    handler.sendEmptyMessage(22);
                                }
                            }
                        };
                        timer.schedule(giftTask, 1000, 1000);
                        LogUtil.debug(TAG, "start timer = " + System.currentTimeMillis());
                    }
                }
                break;
        }
    }

    /**
     * Ends a combo at once: stops the send ticks, sends any count still pending for the given
     * gift, and clears lastClickTime so the next press starts over.
     */
    private void finishCombo(int giftIndex) {
        if (giftTask != null) {
            giftTask.cancel();
        }
        if (giftCount != 0) {
            sendGift(giftIndex, giftCount);
        }
        lastClickTime = 0l;
    }

    /**
     * Counts one press and reports whether it opened a new combo, judged only by lastClickTime
     * being 0; the passed time is stored but never compared.
     */
    private boolean handleClick(long clickTime) {
        if (0l == lastClickTime) {
            lastClickTime = clickTime;
            giftCount++;
            return true;
        }
        giftCount++;
        return false;
    }

    /**
     * Cost is unit price times count, with prices 1, 5, 10 and 50 for types 0 to 3; e.g. type 2
     * with count 3 costs 30. Any other type keeps a unit of 1.
     */
    private int giftCost(int type, int count) {
        int unit = 1;
        switch (type) {
            case 0:
                unit = 1;
                break;
            case 1:
                unit = 5;
                break;
            case 2:
                unit = 10;
                break;
            case 3:
                unit = 50;
                break;
        }
        return unit * count;
    }

    /**
     * With enough points it deducts the cost, refreshes the label and reports the real count;
     * otherwise it reports count 0 without deducting. Either way the pending count is cleared, so
     * a batch that falls short is dropped rather than kept for the next tick.
     */
    private boolean sendGift(int type, int count) {
        if (hasEnoughPoints(type, count)) {
            spendPoints(type, count);
            listener.onGiftChosen(type, count);
            giftCount = 0;
            return true;
        }
        giftCount = 0;
        listener.onGiftChosen(type, 0);
        return false;
    }

    /**
     * Grid adapter over the four gift types; its own selectedIndex, toggled by icon taps, is what
     * updateSelection reads.
     */
    private class GiftAdapter extends BaseAdapter {
        private int selectedIndex = -1;

        @Override
        public int getCount() {
            return giftIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gift_list_item, parent, false);
                holder = new GiftViewHolder();
                holder.root = (RelativeLayout) convertView.findViewById(R.id.item_root_view);
                holder.icon = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
                holder.desc = (TextView) convertView.findViewById(R.id.gift_desc_tv);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.gift_multi_check_view);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(giftIcons[position]);
            holder.desc.setText(giftNames[position]);
            // The last gift, which onClick sends singly, hides the check mark view.
            if (position == giftIcons.length - 1) {
                holder.checkMark.setVisibility(View.GONE);
            } else {
                holder.checkMark.setVisibility(View.VISIBLE);
            }
            // Both branches set a background because recycled item views keep the state of the row
            // they last showed.
            if (selectedIndex != position) {
                holder.root.setBackgroundResource(R.drawable.transtation_bg);
            } else {
                holder.root.setBackgroundResource(R.drawable.live_reward_item_bg_selected);
            }

            // Tapping the selected icon clears the selection to -1, and tapping another selects
            // it; the grid redraws and updateSelection then brings the popup in line with the new
            // index.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != position) {
                        selectedIndex = position;
                    } else {
                        selectedIndex = -1;
                    }
                    notifyDataSetChanged();
                    updateSelection();
                }
            });

            return convertView;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Points may have changed while the popup was hidden, so the label is refreshed on every
        // show.
        super.showAtLocation(parent, gravity, x, y);
        refreshScore();
    }

    /**
     * Adds back giftCost for the given type and count, the amount spendPoints takes, and updates
     * the label.
     */
    public void refundPoints(int type, int count) {
        MySelfInfo.getInstance().addPoints(giftCost(type, count));
        scoreText.setText("" + MySelfInfo.getInstance().getPoints());
    }

    private void initView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.live_popup_reward_gift__view, null, false);
        giftGrid = (GridView) convertView.findViewById(R.id.gift_grid_layout_view);
        giftAdapter = new GiftAdapter();
        giftGrid.setAdapter(giftAdapter);
        scoreText = (TextView) convertView.findViewById(R.id.gift_score_count_tv);
        actionButton = (TextView) convertView.findViewById(R.id.gift_reward_doing_tv);
        actionButton.setOnClickListener(this);
        // Runs once here while nothing is selected, so the button starts disabled.
        updateSelection();

        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setContentView(convertView);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.share_popwindow_anim_style);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transtation_bg));
    }

    /**
     * State 1 is the disabled grey idle look, 2 the enabled look with a gift selected, and any
     * other value (3 from onClick) shows the combo label starting at 3.
     */
    private void setButtonState(int type) {
        if (type == 1) {
            actionButton.setText("投食");
            actionButton.setBackgroundResource(R.drawable.shape_gray_4_bg);
            actionButton.setEnabled(false);
        } else {
            actionButton.setEnabled(true);
            if (type == 2) {
                actionButton.setText("投食");
            } else {
                actionButton.setText("连击 3");
            }
            actionButton.setBackgroundResource(R.drawable.shape_light_red_4_bg);
        }
    }

    /**
     * On a change of selection, any combo on the old gift is flushed by finishCombo and the
     * countdown ticker is cancelled before the new index is taken over; the button then goes
     * disabled for no selection and enabled otherwise.
     */
    private void updateSelection() {
        if (selectedGift != giftAdapter.getSelectedIndex()) {
            if (selectedGift != -1) {
                // 停止连击
                finishCombo(selectedGift);
            }
            if (countdownTask != null) {
                countdownTask.cancel();
            }
        }
        selectedGift = giftAdapter.getSelectedIndex();
        if (selectedGift == -1) {
            setButtonState(1);
        } else {
            setButtonState(2);
        }
    }

    public void refreshScore() {
        scoreText.setText("" + MySelfInfo.getInstance().getPoints());
    }

    public void spendPoints(int type, int count) {
        // Passes the cost to MySelfInfo.deductPoints, then shows the resulting total.
        MySelfInfo.getInstance().deductPoints(giftCost(type, count));
        scoreText.setText("" + MySelfInfo.getInstance().getPoints());
    }

    /**
     * At 0 the label returns to the plain send text and the ticker cancels itself; any other value
     * shows the remaining combo seconds.
     */
    private void updateComboText(int countdown) {
        if (countdown == 0) {
            if (actionButton != null) {
                actionButton.setText("投食");
            }
            if (countdownTask != null) {
                countdownTask.cancel();
            }
        } else {
            if (actionButton != null) {
                actionButton.setText("连击 " + countdown);
            }
        }
    }

    static class GiftViewHolder {
        RelativeLayout root;
        ImageView icon;
        ImageView checkMark;
        TextView desc;
    }

    /**
     * Receives each send result: the gift type 0 to 3 and the count charged, or 0 when points were
     * insufficient.
     */
    public interface RewardListener {
        void onGiftChosen(int type, int count);
    }
}
