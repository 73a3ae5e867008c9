/*
 * Shows a paged, pull-to-refresh list of live items of one type and opens a matching player screen
 * when an item is tapped. refreshData and the swipe listener reset page to 1 before calling
 * requestLiveList. The scroll listener instead increments page when the last row is visible and
 * hasMore is set. LiveListRequest answers through PlayerHandler, which routes each message code to
 * onLoadSuccess, onLoadFailed, onLoadNoData or goLogin. The listeners and these callbacks share
 * page, hasMore and loadingMore. The failure and no-data paths step page back so that the next
 * scroll asks for the same page again.
 */
package com.sellavan.app.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellavan.app.R;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.activity.live.CycVideoActivity;
import com.sellavan.app.activity.live.LiveRecordActivity;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.live.adapter.LiveListAdapter;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.bean.live.LiveMoreBean;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.net.social.LiveListRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.StringUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlayerFragment extends BaseFragment implements OnItemClickListener, ErrorHintView.ErrorRefreshListener {
    private static final String TAG = LivePlayerFragment.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach; setUserVisibleHint checks it so no load starts
     * while detached.
     */
    private FragmentActivity activity;

    /**
     * Static handler holding the fragment weakly, so queued responses do not keep a detached
     * fragment reachable.
     */
    private PlayerHandler handler;
    private LiveListRequest requester;
    ProgressBar mProgressBar;
    ViewStub mErrorViewStub;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Created only in initViews, so it is null until then; requestLiveList, onLoadFailed and
     * updateFooter check for that.
     */
    private LiveListAdapter<Object> adapter;
    /**
     * The same list instance is handed to the adapter in initViews and again on every successful
     * load; page 1 clears it, later pages append to it.
     */
    public List<LiveItemBean> liveItems;
    /**
     * One-based page number sent with each request; it is stepped back when a later page fails or
     * comes back empty.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Stops the scroll listener from firing a second page request while one is pending; the
     * success, failure and no-data callbacks clear it.
     */
    private boolean loadingMore = false;
    /**
     * True while the last loaded page is below the server's total_page; the scroll listener only
     * pages further while it is set.
     */
    private boolean hasMore = false;
    private ToastHelper<FragmentActivity> toaster;
    ImageButton backTopView;

    /**
     * Taken from the "param1" argument or setType; requestLiveList sends an empty value as "0".
     */
    private String type;


    /**
     * 错误点击
     */
    @Override
    public void errorRefreshClick(View view) {
        // Reloads from the first page, replacing whatever the list currently shows.
        refreshData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on activity captured in onAttach, which runs before onCreate.
        toaster = new ToastHelper<>(activity);

        if (getArguments() != null) {
            type = getArguments().getString("param1");
            getArguments().getString("param2");
        }
        liveItems = new ArrayList<>();

        // The handler must exist first because the requester is created around it and delivers its
        // results to it.
        handler = new PlayerHandler(this);
        requester = LiveListRequest.create(handler);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling activity makes later visibility changes skip loading.
        PageTracker.release(TAG);
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            //Android 切换出去的时候setUserVisibleHint也会调用false,回到切换界面的时候会调用true
            if (activity != null && page == 1) {
                tryLoadData();
            }
        } else {
            onInvisible();
        }
    }

    private void onInvisible() {

    }


    /**
     * 试着刷新数据
     */
    private void tryLoadData() {
        // Guards against visibility changes that arrive before onCreate has built the handler and
        // requester.
        if (handler != null && requester != null) {
            refreshData();
        }
    }

    private void updateFooter() {
        // Footer state is updated only for a logged-in user.
        if (adapter != null && UserPrefs.isLoggedIn()) {
            adapter.setLoadState(false, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_content;
    }

    /**
     * 重置刷新动画
     */
    private void resetRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Both the swipe spinner and the first-load progress bar are hidden whenever any response
        // arrives.
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    private void requestLiveList() {
        LogUtil.d("loadData", "loadData 开始加载...");

        if (adapter != null) {
            // Puts the adapter's footer into its loading state before the request goes out.
            adapter.setLoadState(true, true);
        }

        // An empty type is sent as "0".
        String mType = StringUtil.isEmpty(type) ? "0" : type;
        Map<String, String> params = new HashMap<>();
        // Numbers go out as decimal strings, so page 2 with pageSize 10 sends page "2" and
        // page_size "10".
        params.put("page", "" + page);
        params.put("page_size", "" + pageSize);
        params.put("type", mType);
        params.put("ver", "20.0");

        LogUtil.d("live loadData", "page = " + page + ",type = " + mType);
        requester.request("GET", "c=live&a=getLiveList", params, TAG);
    }

    @Override
    protected void lazyLoad() {
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    public void refreshData() {
        LogUtil.d("live", "refreshData loadData()");
        // Because page is reset first, onLoadSuccess clears the old items before adding the new
        // ones instead of appending.
        page = 1;
        requestLiveList();
    }

    public void OnClick(View v) {
        if (v.getId() == R.id.btn_top_fire) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void onLoadSuccess(Message msg) {
        resetRefreshing();
        LogUtil.d("loadData", "loadData 加载完成...");
        if (liveItems != null) {
            // Page 1 replaces the list, and later pages are appended after the existing items.
            if (page == 1 && !liveItems.isEmpty()) {
                liveItems.clear();
            }
            if (msg.obj != null) {
                LiveMoreBean liveListRequest = (LiveMoreBean) msg.obj;
                // For example, page 2 of a total_page of 3 sets hasMore, while page 3 of 3 clears
                // it.
                if (page < liveListRequest.getPageBean().getTotal_page()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                liveItems.addAll(liveListRequest.getLiveItemBeanList());

            }
            // The whole list is redrawn, so both a replaced first page and appended later pages
            // show up.
            adapter.setItems(liveItems);
            adapter.setLoadState(hasMore, true);
            adapter.notifyDataSetChanged();
            LogUtil.d("loadData", "loadData 加载完成 并刷新");
        }

        // Cleared last so the next scroll to the bottom can request another page.
        loadingMore = false;
    }


    @Override
    protected void initViews(View view) {
        //拦截触摸事件,不再往下传递
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        refreshLayout.setColorSchemeResources(R.color.holo_red_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // Behaves like refreshData: page 1 is requested and the list is replaced on success.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.d("live", "onRefresh loadData()");
                page = 1;
                requestLiveList();
            }
        });

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated by onScrolled on every scroll step and read when the scroll state changes,
            // so only downward scrolling triggers paging.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Images keep loading while the list is idle or being dragged, and are paused
                // during a fling or settle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }

                //判断当前是向下滚动
                if (scrolledDown && !loadingMore) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    LogUtil.d("request", "isRefreshing---lastPro==" + lastPosition + " ");

                    if (adapter != null) {
                        LogUtil.d("request", "getItemCount--==" + adapter.getItemCount());
                        // Fires once the last visible position reaches the last adapter item; for
                        // example, with getItemCount() 11 the request starts when position 10 is
                        // visible.
                        if (adapter.getItemCount() <= lastPosition + 1) {
                            if (hasMore) {
                                LogUtil.d("request", "isRefreshing initData");
                                loadingMore = true;
                                // Incremented before the request; onLoadFailed and onLoadNoData
                                // step it back if that page does not arrive.
                                page++;
                                LogUtil.d("live", "onScrollStateChanged loadData()");
                                requestLiveList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
                int fistViewIndex = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button appears once the first visible row index passes 5, for
                // example at index 6, and is hidden again above that.
                if (fistViewIndex > 5) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
            }
        });

        // The adapter shares liveItems and reports taps back to onItemClick.
        adapter = new LiveListAdapter<>(activity, liveItems, metrics, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {


        List<LiveItemBean> data = adapter.getItems();
        // Ignores taps whose position is outside the adapter's current items.
        if (position < 0 || position >= data.size()) {
            return;
        }

        LiveItemBean videoInfo = data.get(position);
        Intent intent = null;

        // Type 1 stores cover, host id and avatar on CurLiveInfo and opens CycLiveActivity. Type 2
        // stores the cover and opens LiveRecordActivity. Any other type builds its intent through
        // CycVideoActivity.newIntent.
        int t = videoInfo.getType();

        if (t == 1) {//直播中
            LogUtil.d("YYYY", videoInfo.toString());
            // 打开新的直播界面
            CurLiveInfo.setCoverurl(videoInfo.getCover_pic());
            CurLiveInfo.setHostID(videoInfo.getUser_id());
            CurLiveInfo.setHostAvator(videoInfo.getAvatar());
            intent = new Intent(activity, CycLiveActivity.class);
            intent.putExtra("live_id", videoInfo.getLive_id());

        } else if (t == 2) {
            intent = new Intent(activity, LiveRecordActivity.class);
            CurLiveInfo.setCoverurl(videoInfo.getCover_pic());
            intent.putExtra("live_id", videoInfo.getLive_id());

        } else {
            intent = CycVideoActivity.newIntent(activity, videoInfo.getLive_id(), videoInfo.getChannel_describe(), videoInfo.getCover_pic());
        }

        activity.startActivity(intent);
    }

    private void onLoadFailed(Message msg) {
        resetRefreshing();
        LogUtil.d("loadData", "loadData 加载失败...");
        loadingMore = false;
        // A failed later page is stepped back, so if page 3 fails, page returns to 2 and the next
        // scroll requests 3 again; page 1 stays 1.
        if (page > 1) {
            page--;
        }

        if (adapter != null && UserPrefs.isLoggedIn()) {
            adapter.setLoadState(true, false);
        }

        // When present, msg.obj is the failure text and is shown as a toast.
        if (msg.obj != null) {
            String info = (String) msg.obj;
            toaster.show(info);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns without action once the fragment has been collected, so late responses are dropped.
     */
    public static class PlayerHandler extends Handler {
        WeakReference<LivePlayerFragment> fragmentRef;

        PlayerHandler(LivePlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayerFragment playerFragment = fragmentRef.get();
            if (playerFragment == null) return;

            // Codes 1691, 1692 and 1690 go to the success, failure and no-data callbacks, code 12
            // goes to goLogin, and any other code is ignored.
            switch (msg.what) {
                //列表加载成功
                case 1691:
                    playerFragment.onLoadSuccess(msg);
                    break;
                //列表加载失败
                case 1692:
                    playerFragment.onLoadFailed(msg);
                    break;

                case 1690:
                    playerFragment.onLoadNoData();
                    break;
                case 12:
                    playerFragment.goLogin();
                    break;
            }
        }
    }

    private void goLogin() {
        LogUtil.d("TestLogin", TAG + "--processGoLogin");
        // Passes code 122 to the app-wide MessageDispatcher.
        MessageDispatcher.getInstance().sendMessage(122);
    }

    private void onLoadNoData() {
        resetRefreshing();
        LogUtil.d("loadData", "loadData 加载无数据...");
        loadingMore = false;
        // With hasMore cleared, the scroll listener stops requesting further pages.
        hasMore = false;
        // An empty later page only steps page back and keeps the items already shown; an empty
        // first page clears the list so earlier items disappear.
        if (page > 1) {
            page--;
        } else if (liveItems != null && adapter != null) {
            liveItems.clear();
            adapter.setItems(liveItems);
            adapter.notifyDataSetChanged();
        }

        updateFooter();
    }

    public void onEventMainThread(Message msg) {
    }
}
