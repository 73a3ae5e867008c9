/*
 * Shows a user's posts in a vertical list and pages further posts in as the user scrolls to the
 * end. The host seeds the first page with setData and setHasMore. The scroll listener calls
 * loadMore, which sends the request, and onEventMainThread receives the outcome from the bus and
 * appends it. hasMore, loading and page are the shared state: loading keeps one request in flight,
 * and page counts the pages already shown.
 */
package com.sellavan.app.fragment.community;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.community.ComShowMoodActivity;
import com.sellavan.app.adapter.holders.CommUserPostViewHolder;
import com.sellavan.app.bean.community.CommPostBean;
import com.sellavan.app.bean.community.PostMoreBean;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.net.social.UserCenterRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's posts on the profile: a tap opens the post; at the end of the list the next page comes
 * from c=ugc&a=getUserPostList2 (1761 a page, 1760 no more, 1762 failed).
 */
public class UserPostListFragment extends BaseFragment implements OnItemClickListener {
    private static final String TAG = "UserPostListFragment";
    private final List<CommPostBean> posts = new ArrayList<>();
    /**
     * loading stays true from loadMore until a 1761, 1760 or 1762 message arrives. hasMore stays
     * false until setHasMore or a page reply sets it.
     */
    private boolean hasMore, loading;
    /**
     * The number of the last page shown; the list given to setData counts as page 1.
     */
    private int page = 1;
    private String userId;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() { return R.layout.comm_list_view; }

    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }

    /**
     * userId is stored even when data is null, so later pages can still be requested. A non-null
     * list replaces the posts and resets page to 1.
     */
    public void setData(List<CommPostBean> data, int viewerType, String userId) {
        this.userId = userId;
        if (data == null) return;
        posts.clear();
        posts.addAll(data);
        page = 1;
        // Guarded because setData may run before initViews has created the list.
        if (recyclerView != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_zhizhi_list);
        final int width = getResources().getDisplayMetrics().widthPixels;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<CommUserPostViewHolder>() {
            @Override
            public CommUserPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Both size arguments are a quarter of the screen width; for example, 1080 px
                // gives 270.
                return CommUserPostViewHolder.create(LayoutInflater.from(parent.getContext()), parent, width / 4, width / 4);
            }

            @Override
            public void onBindViewHolder(CommUserPostViewHolder holder, int position) {
                holder.bindWithClick(position, posts.get(position), UserPostListFragment.this);
            }

            @Override
            public int getItemCount() { return posts.size(); }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                LinearLayoutManager m = (LinearLayoutManager) rv.getLayoutManager();
                // Loads only when scrolling has stopped, more pages exist, nothing is loading and
                // the last post is visible. For example, with 10 posts a last visible position of
                // 9 meets the bound of 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && m.findLastVisibleItemPosition() >= posts.size() - 1) loadMore();
            }
        });
    }

    private void loadMore() {
        // Set before sending so that another idle scroll can't start a second request for the same
        // page.
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Asks for the page after the last one shown. page itself advances only when 1761 arrives,
        // so after a failure the next attempt asks for the same page again.
        params.put("page", "" + (page + 1));
        params.put("page_size", "10");
        UserCenterRequest.create().request("GET", "c=ugc&a=getUserPostList2", params, TAG);
    }

    @Override
    public void onEventMainThread(Message msg) {
        if (msg.what == 1761) {
            PostMoreBean more = (PostMoreBean) msg.obj;
            page++;
            posts.addAll(more.getPostbeans());
            // With total_page 3, the reply for page 2 makes page 2, and 2 < 3 keeps hasMore true.
            // The reply for page 3 gives 3 < 3, which ends paging. A missing page bean also ends
            // it.
            hasMore = more.getPageBean() != null && page < more.getPageBean().getTotal_page();
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (msg.what == 1760) {
            hasMore = false;
        } else if (msg.what != 1762) {
            // Any other bus code is not a reply for this list and must leave loading as it is.
            return;
        }
        // Reached for all three reply codes, so a failure (1762) also clears the way for the next
        // attempt.
        loading = false;
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(new Intent(getActivity(), ComShowMoodActivity.class).putExtra("postId", posts.get(position).getPost_id()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageTracker.release(TAG);
    }
}
