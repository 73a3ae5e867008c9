/*
 * Shows the user's point total: loadData sends a tagged request, and onEventMainThread writes the
 * reply into the empty-state text view.
 */
package com.sellavan.app.activity.user.score;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.net.user.DataManager;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

/** The user's points (c=i&a=getPoints). */
public class ScoreListActivity extends BasicActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.orders_list_view;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的积分");
    }

    @Override
    protected void loadData() {
        // The tag names this screen and is released in onDestroy.
        DataManager.getInstance().request("GET", "c=i&a=getPoints", null, "ScoreListActivity");
    }

    @Override
    public void onEventMainThread(Message msg) {
        findViewById(R.id.orders_progress).setVisibility(View.GONE);
        if (msg.what == 1871) {
            TextView points = findViewById(R.id.orders_empty);
            // obj is joined by string concatenation, so a number or a string both display; 120
            // shows as 我的积分：120.
            points.setText("我的积分：" + msg.obj);
            points.setVisibility(View.VISIBLE);
        } else if (msg.what == 1872) {
            ToastHelper.show(this, (String) msg.obj);
        }
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("ScoreListActivity");
        super.onDestroy();
    }
}
