/*
 * Shows each RobotLetterBean as one vertical row of two TextViews, the user's text above the
 * robot's reply, over a list it shares with its caller. addLetters puts older letters in front and
 * addLetter appends one; both refresh the list. Tapping a reply never acts here: it posts code 100
 * on the MessageDispatcher bus with the letter and its row, and the receiver decides what to do.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.bean.community.RobotLetterBean;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.List;

/**
 * The robot chat: each letter is the user's words (right) and the robot's reply (left). A tap on a
 * reply sends bus 100 with the letter and its row, which plays or stops it.
 */
public class RobotLetterAdapter extends BaseAdapter {
    private final Context context;
    private final List<RobotLetterBean> letters;

    public RobotLetterAdapter(Context context, List<RobotLetterBean> letters, String avatarUrl) {
        this.context = context;
        this.letters = letters;
    }

    /** Older letters, in time order, go before those shown. */
    public void addLetters(List<RobotLetterBean> older) {
        // Inserting at index 0 keeps the older letters in their own order and moves every shown
        // letter down by older.size(); notifyDataSetChanged rebinds the rows, so the row numbers
        // sent on a tap follow the new positions.
        letters.addAll(0, older);
        notifyDataSetChanged();
    }

    public void addLetter(RobotLetterBean letter) {
        letters.add(letter);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return letters.size(); }

    @Override
    public Object getItem(int position) { return letters.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // A row is built only when none is recycled: child 0 is the user's TextView and child 1
        // the robot's, and the lookup below depends on that order.
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 2; i++) {
                TextView tv = new TextView(context);
                tv.setTextColor(Color.BLACK);
                tv.setPadding(20, 10, 20, 10);
                row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        final RobotLetterBean letter = letters.get(position);
        TextView user = (TextView) row.getChildAt(0), robot = (TextView) row.getChildAt(1);
        user.setGravity(Gravity.END);
        user.setText(letter.getUserMsg());
        // GONE when the text is null or empty, so a letter with only a reply takes one line with
        // no blank gap above it.
        user.setVisibility(letter.getUserMsg() == null || letter.getUserMsg().isEmpty() ? View.GONE : View.VISIBLE);
        robot.setText(letter.getRobotMsg());
        // The listener is replaced on every bind, so a recycled row sends its current letter and
        // position, not those of the letter it showed before.
        robot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { MessageDispatcher.getInstance().sendMessage(100, letter, position, 0); }
        });
        return row;
    }
}
