/*
 * Lists who gave rewards, as name and points rows, for a post (type 1, also the default) or for a
 * user (any other type), using the post_id or user_id extra. loadData sends one RewardRequest. In
 * onEventMainThread, 1777 rebuilds the rows from the CommRewardBean, 1776 shows the empty view,
 * and 1778 or 1779 toast their text. The rows keep the order of the server's list, and nothing is
 * sorted here.
 */
package com.sellavan.app.activity.community;

import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.community.CommRewardBean;
import com.sellavan.app.bean.live.RewardInfoBean;
import com.sellavan.app.net.social.RewardRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Who rewarded a post (type 1, post_id, c=ugc&a=getPostRewardInfos) or a user (type 2, user_id, getUserBeRewaredList), most first. */
public class RewardRankingActivity extends BasicActivity {
    private static final String TAG = "RewardRankingActivity";
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() { return R.layout.community_list_screen; }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("投食榜");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.lv_community)).setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // A missing type falls back to 1, so with no extras the post branch runs and sends a null
        // post_id.
        if (getIntent().getIntExtra("type", 1) == 1) {
            params.put("post_id", getIntent().getStringExtra("post_id"));
            RewardRequest.create().request("GET", "c=ugc&a=getPostRewardInfos", params, TAG);
        } else {
            params.put("user_id", getIntent().getStringExtra("user_id"));
            RewardRequest.create().request("GET", "c=ugc&a=getUserBeRewaredList", params, TAG);
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        if (msg.what == 1777) {
            rows.clear();
            // Each row is the username, two spaces, the points and a fixed unit suffix; for
            // example, user A with 5 points gives "A  5" followed by the suffix.
            for (RewardInfoBean r : ((CommRewardBean) msg.obj).getList()) rows.add(r.getUsername() + "  " + r.getPoints() + "个瓜子");
            adapter.notifyDataSetChanged();
        } else if (msg.what == 1776) {
            findViewById(R.id.tv_community_empty).setVisibility(View.VISIBLE);
        } else if ((msg.what == 1778 || msg.what == 1779) && msg.obj != null) {
            new ToastHelper<>(this).show(String.valueOf(msg.obj));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageTracker.release(TAG);
    }
}
