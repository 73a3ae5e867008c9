/*
 * Pages through posts by offset: refresh resets start to 0 and load asks for 10 posts from start.
 * onReply appends each page, advances start by the number of posts received and stops once fewer
 * than 10 arrive. Post replies come through the private handler, which is also passed to
 * ArticleListAdapter, while the channel list arrives through onEventMainThread. Tapping a channel
 * word sets channelId and refreshes from the start. Other handler codes update likes, open login,
 * check real-name status before comments and step the banner.
 */
package com.sellavan.app.fragment.community;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.community.ComShowMoodActivity;
import com.sellavan.app.activity.community.CommentsListActivity;
import com.sellavan.app.activity.community.RealNameVerifyActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.ArticleListAdapter;
import com.sellavan.app.bean.community.CommArticleListBean;
import com.sellavan.app.bean.community.PostChannelBean;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.net.social.HttpPoster;
import com.sellavan.app.net.social.PostRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts of the community (c=ugc&a=getPostList) in ArticleListAdapter, 10 a page; with channels, a
 * row of the post channels (c=ugc&a=getChannelList) picks the channel shown. A post opens its page.
 */
public class CommunityHotFragment extends BaseFragment implements OnItemClickListener {
    private static final String TAG = "CommunityHotFragment";
    private final List<Object> items = new ArrayList<>();
    private ArticleListAdapter<Object> adapter;
    private LinearLayout channelRow;
    private String channelId;
    private String authPostId;
    private int start;
    /**
     * loading blocks a second request while one is in flight; hasMore turns false when a page
     * comes back short or empty.
     */
    private boolean hasMore = true, loading;
    /**
     * Bound to the main looper so onReply touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) { onReply(msg); }
    };

    public static CommunityHotFragment newInstance(boolean withChannels) {
        CommunityHotFragment f = new CommunityHotFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("channels", withChannels);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() { return R.layout.comm_list_view; }

    @Override
    protected void initViews(View view) {
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_zhizhi_list);
        channelRow = new LinearLayout(getActivity());
        ((LinearLayout) view).addView(channelRow, 0);
        adapter = new ArticleListAdapter<>(getActivity(), handler, items, this, getResources().getDisplayMetrics());
        // Evaluated once when the view is created; picking a channel later does not change it.
        adapter.setShowChannel(channelId == null);
        adapter.setBannerShown(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                // The next page loads only when scrolling stops with the last row in view, more
                // posts may exist and nothing is loading.
                if (state == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) load();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // Only an instance made with newInstance(true) asks for the channel list.
        if (getArguments() != null && getArguments().getBoolean("channels")) {
            PostRequest.create().request("GET", "c=ugc&a=getChannelList", null, TAG);
        }
        refresh();
    }

    private void refresh() {
        start = 0;
        hasMore = true;
        load();
    }

    private void load() {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("start", "" + start);
        params.put("nums", "10");
        // Without a channel id, the request is not restricted to one channel.
        if (channelId != null) params.put("channel_id", channelId);
        HttpPoster.getInstance(handler).request("GET", "c=ugc&a=getPostList", params, TAG);
    }

    /** The channel row: one word per channel; a tap shows that channel's posts. */
    @Override
    public void onEventMainThread(Message msg) {
        // Any other code is ignored, and the row is built only once, so a second channel reply
        // adds no duplicate words.
        if (msg.what != 1640 || channelRow.getChildCount() > 0) return;
        for (final PostChannelBean ch : (List<PostChannelBean>) msg.obj) {
            TextView word = new TextView(getActivity());
            word.setText(ch.getChannel_name());
            // These padding values are in pixels.
            word.setPadding(24, 12, 24, 12);
            word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelId = ch.getChannel_id();
                    refresh();
                }
            });
            channelRow.addView(word);
        }
    }

    private void onReply(Message msg) {
        switch (msg.what) {
            case 1601:
                // Element 0 of the reply is the banner list and the rest are posts, so a full page
                // has 11 elements.
                List<Object> rows = (List<Object>) msg.obj;
                if (start == 0) {
                    items.clear();
                    // On the first page the list is rebuilt, with the banner list kept as row 0
                    // only when it is not empty; later pages drop element 0.
                    if (!((List<?>) rows.get(0)).isEmpty()) items.add(rows.get(0));
                }
                items.addAll(rows.subList(1, rows.size()));
                // Only a full page of 10 means more may follow. Example: 7 posts set hasMore to
                // false and move start on by 7.
                hasMore = rows.size() - 1 == 10;
                start += rows.size() - 1;
                adapter.setLoadState(true, hasMore);
                adapter.notifyDataSetChanged();
                loading = false;
                break;
            case 1600:
                // An empty reply on the first page clears the list; on later pages the posts
                // already shown stay.
                if (start == 0) items.clear();
                hasMore = loading = false;
                adapter.setLoadState(true, false);
                adapter.notifyDataSetChanged();
                break;
            case 1602: case 1618: case 1619: case 1846: case 1847:
                loading = false;
                // start has not moved, so clearing loading lets the next scroll retry the same
                // offset.
                new ToastHelper<>(getActivity()).show(String.valueOf(msg.obj));
                break;
            case 1617:
                // arg1 is handed to updateLikes with "+" when obj is "1" and "-" for anything
                // else.
                adapter.updateLikes("1".equals(msg.obj) ? "+" : "-", msg.arg1);
                break;
            case 12:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case 30:
                // Remembered here and read when the 1845 reply arrives.
                authPostId = (String) msg.obj;
                break;
            case 1845:
                Map<String, String> auth = (Map<String, String>) msg.obj;
                // Comments open directly when is_auth is "1" or auth_level is "0". Otherwise
                // verification opens, with type 2 for auth_level "2" and type 1 for any other
                // level.
                boolean passed = "1".equals(auth.get("is_auth")) || "0".equals(auth.get("auth_level"));
                startActivity(passed ? new Intent(getActivity(), CommentsListActivity.class).putExtra("postId", authPostId)
                        : new Intent(getActivity(), RealNameVerifyActivity.class).putExtra("postId", authPostId).putExtra("from", 2)
                        .putExtra("type", "2".equals(auth.get("auth_level")) ? 2 : 1));
                break;
            case 11:
                if (!adapter.isBannerScrolling() && !items.isEmpty() && items.get(0) instanceof List) {
                    // The position cycles through 1..size; with 3 banners, 3 % 3 + 1 = 1 and 1 % 3
                    // + 1 = 2. It is skipped while the banner is being scrolled or when row 0 is
                    // not the banner list.
                    adapter.setBannerPosition(adapter.getBannerPosition() % ((List<?>) items.get(0)).size() + 1);
                    adapter.notifyItemChanged(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Object row = items.get(position);
        // Only post beans open a page; the banner row is ignored.
        if (row instanceof CommArticleListBean) {
            startActivity(new Intent(getActivity(), ComShowMoodActivity.class).putExtra("postId", ((CommArticleListBean) row).getPost_id()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no reply reaches onReply after destruction.
        handler.removeCallbacksAndMessages(null);
        PageTracker.release(TAG);
    }
}
