/*
 * Shows the followers (type 2, also the default) or the followed users (any other type) of the
 * user_id extra as a list of names, and a tap opens that user's UserInfoDetailActivity. loadData
 * sends one FollowListRequest. In onEventMainThread, 1611 replaces the list, 1610 shows the empty
 * view, and 1612 or 1613 toast their text when it is not null.
 */
package com.sellavan.app.activity.community;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.community.CommFansBean;
import com.sellavan.app.net.social.FollowListRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user's followers (type 2, c=ugc&a=getFollowersList) or followed users (type 1, getWatchesList); a tap opens the profile. */
public class FansListActivity extends BasicActivity {
    private static final String TAG = "FansListActivity";
    /**
     * fans and names are filled in the same order, so the position of a tapped row indexes the
     * matching bean in fans.
     */
    private final List<CommFansBean> fans = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() { return R.layout.community_list_screen; }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("type", 2) == 2 ? "粉丝" : "关注");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = (ListView) findViewById(R.id.lv_community);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(UserInfoDetailActivity.newIntent(FansListActivity.this, fans.get(position).getUser_id()));
            }
        });
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", getIntent().getStringExtra("user_id"));
        String action = getIntent().getIntExtra("type", 2) == 2 ? "getFollowersList" : "getWatchesList";
        FollowListRequest.create().request("GET", "c=ugc&a=" + action, params, TAG);
    }

    @Override
    public void onEventMainThread(Message msg) {
        if (msg.what == 1611) {
            fans.clear();
            fans.addAll((List<CommFansBean>) msg.obj);
            names.clear();
            for (CommFansBean f : fans) names.add(f.getUsername());
            adapter.notifyDataSetChanged();
        } else if (msg.what == 1610) {
            // Nothing here hides the empty view again, so it stays visible even if a later 1611
            // fills the list.
            findViewById(R.id.tv_community_empty).setVisibility(View.VISIBLE);
        } else if ((msg.what == 1612 || msg.what == 1613) && msg.obj != null) {
            new ToastHelper<>(this).show(String.valueOf(msg.obj));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageTracker.release(TAG);
    }
}
