/*
 * Builds the reward popup in code and cycles it through a small set of states. reset() clears the
 * choice, disables sending and requests the coin count. setCoinCount(), called from outside with
 * that count, shows the balance and enables sending. send() checks the chosen amount against the
 * balance, disables the button and dispatches the reward, and setLoading(true) enables the button
 * again.
 */
package com.sellavan.app.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellavan.app.net.social.RewardRequest;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarding a post with coins: shows the user's coins (c=i&a=getPoints, reply 1780), a choice of
 * 1, 5, 10 or 50, and a send button that puts bus message 3 with {post_id, points} for the screen.
 */
public class RewardPopup extends PopupWindow {
    private static final int[] AMOUNTS = {1, 5, 10, 50};
    private final String postId;
    private final TextView coinsTv;
    private final RadioGroup choices;
    private final Button sendBtn;
    /**
     * The balance from the last setCoinCount; send compares the chosen amount against it.
     */
    private int coins;

    public RewardPopup(Activity activity, String postId) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.postId = postId;
        LinearLayout box = (LinearLayout) getContentView();
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(30, 30, 30, 30);
        coinsTv = new TextView(activity);
        coinsTv.setTextColor(Color.BLACK);
        box.addView(coinsTv);
        choices = new RadioGroup(activity);
        choices.setOrientation(RadioGroup.HORIZONTAL);
        for (int a : AMOUNTS) {
            RadioButton b = new RadioButton(activity);
            // Unique ids let the RadioGroup keep a single choice checked and let send find the
            // checked button.
            b.setId(View.generateViewId());
            // The amount rides on the tag and is read back as an Integer in send.
            b.setTag(a);
            b.setText(a + "个");
            b.setTextColor(Color.BLACK);
            choices.addView(b);
        }
        box.addView(choices);
        sendBtn = new Button(activity);
        sendBtn.setText("投食");
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { send(); }
        });
        box.addView(sendBtn);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        reset();
    }

    private void send() {
        View picked = choices.findViewById(choices.getCheckedRadioButtonId());
        // With no choice the checked id is -1, whose lookup finds no view, so nothing is sent.
        if (picked == null) return;
        int points = (Integer) picked.getTag();
        // Example: with 8 coins, choosing 10 shows the not-enough message and sends nothing, while
        // choosing 5 goes ahead.
        if (points > coins) {
            coinsTv.setText("瓜子不够啦，还有" + coins + "个");
            return;
        }
        // Disabling first stops a second press from sending the same reward again before the
        // button is enabled.
        setLoading(false);
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("points", "" + points);
        MessageDispatcher.getInstance().sendMessage(3, params);
    }

    /** Clears the choice and asks for the coin count again. */
    public void reset() {
        choices.clearCheck();
        setLoading(false);
        // The tag names this popup as the requester; the button stays disabled until a balance
        // arrives through setCoinCount.
        RewardRequest.create().request("GET", "c=i&a=getPoints", null, "RewardPopup");
    }

    /** True: the request is over and the send button can be pressed again. */
    public void setLoading(boolean done) { sendBtn.setEnabled(done); }

    public void setCoinCount(int coins) {
        this.coins = coins;
        coinsTv.setText("我的瓜子：" + coins + "个");
        // A known balance makes sending possible, so the button is enabled.
        setLoading(true);
    }
}
