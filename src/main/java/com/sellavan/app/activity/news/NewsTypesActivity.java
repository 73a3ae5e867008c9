/*
 * Each time the screen resumes, it reads the unread count and the latest message per notification
 * type from DatabaseManager. It then rebuilds a plain text list with one two-line row for each
 * entry in KINDS. Nothing is loaded in the background, so no progress is shown.
 */
package com.sellavan.app.activity.news;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The kinds of notification kept in the notimsg table, each with its unread count and latest message. */
public class NewsTypesActivity extends BasicActivity {
    /**
     * Entry i pairs with entry i of R.array.orders_news_types, so both must keep the same order,
     * and the array needs at least five names.
     */
    private static final int[] KINDS = {1, 2, 3, 4, 7};

    @Override
    protected int getLayoutId() {
        return R.layout.orders_list_view;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        findViewById(R.id.orders_progress).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Rebuilding here rather than once at creation refreshes the counts after the user returns
        // from reading messages elsewhere.
        super.onResume();
        DatabaseManager db = DatabaseManager.getInstance(this);
        Map<Integer, Integer> counts = db.getUnreadCountsByType();
        Map<Integer, NotificationMsgBean> last = db.getLastNotiMsgsByType();
        String[] names = getResources().getStringArray(R.array.orders_news_types);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i++) {
            NotificationMsgBean msg = last.get(KINDS[i]);
            Integer unread = counts.get(KINDS[i]);
            // A type with 3 unread shows its name followed by " (3)". A zero or missing count
            // shows the name alone. The second line is the latest content, or a fixed placeholder
            // when there is none.
            rows.add(names[i] + (unread != null && unread > 0 ? " (" + unread + ")" : "") + "\n"
                    + (msg == null || msg.getMsgContent() == null ? "暂无消息" : msg.getMsgContent()));
        }
        ((ListView) findViewById(R.id.orders_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
