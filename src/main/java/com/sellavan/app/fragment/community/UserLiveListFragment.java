/*
 * Shows one user's live items in a list. setData supplies the first items, and scrolling to the
 * end then fetches more pages through LiveListRequest. Deletions go through HttpPoster. Both
 * answer to ListHandler, which routes message codes to the load-more, delete-failure and removal
 * callbacks. page, hasMore and loadingMore are shared between the scroll listener and those
 * callbacks. For type 1, a long press asks whether to delete an item, and its position is kept in
 * clickedPosition for removeItem.
 */
package com.sellavan.app.fragment.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.activity.live.CycVideoActivity;
import com.sellavan.app.activity.live.LiveRecordActivity;
import com.sellavan.app.adapter.UserLiveListAdapter;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.bean.live.LiveMoreBean;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.net.live.AnchorRequest;
import com.sellavan.app.net.social.HttpPoster;
import com.sellavan.app.net.social.LiveListRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.listener.OnItemLongClickListener;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户直播的列表
 */
public class UserLiveListFragment extends BaseFragment implements OnItemClickListener, OnItemLongClickListener {

    private static final String TAG = UserLiveListFragment.class.getSimpleName();
    private FragmentActivity activity;
    private ListHandler handler;
    /**
     * Set by setData; a value of 1 enables long-press delete and triggers the anchor check when
     * the list is empty.
     */
    private int type;
    /**
     * Derived from the item count in setData, then incremented by each scroll load and decremented
     * when a load fails or comes back empty.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Created with the fragment, so setData can fill it before initViews attaches it to the list.
     */
    private UserLiveListAdapter adapter = new UserLiveListAdapter(null);
    private LiveListRequest requester;
    private String userId;
    private boolean hasMore = false;
    private boolean loadingMore = false;
    /**
     * Reused across page requests; each call overwrites the same keys.
     */
    private Map<String, String> params = new HashMap<>();
    private ToastHelper<FragmentActivity> toaster;
    private HttpPoster poster;
    RecyclerView recyclerView;
    /**
     * Set by onItemLongClick and read by removeItem when code 1666 arrives.
     */
    private int clickedPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_list_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ListHandler(this);
        // Uses the activity captured in onAttach.
        toaster = new ToastHelper<>(activity);
        LogUtil.d("hasMore", "" + hasMore);
        // Responses from the requester arrive at handler.
        requester = LiveListRequest.create(handler);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        PageTracker.release(TAG);
        activity = null;
    }


    /**
     * 更新主播身份
     */
    public void onEventMainThread(Message msg) {
        // For code 1770, msg.obj is a Map whose "is_anchor" value "0" selects role 1, and any
        // other value, including a missing one, selects role 2. Codes 1771 and 1772 always select
        // role 1.
        switch (msg.what) {
            case 1770:
                Map map = (Map) msg.obj;
                String isAnchor = (String) map.get("is_anchor");
                if ("0".equals(isAnchor)) {//非主播
                    adapter.setRole(1);
                } else {//主播
                    adapter.setRole(2);
                }
                adapter.notifyDataSetChanged();
                break;
            case 1771:
            case 1772:
                adapter.setRole(1);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public static class ListHandler extends Handler {

        WeakReference<UserLiveListFragment> fragmentRef;

        ListHandler(UserLiveListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            UserLiveListFragment listFragment = fragmentRef.get();
            if (listFragment == null) return;

            // Codes 1691, 1692 and 1690 handle page results, 1666 removes the long-pressed item,
            // 1667 reports a failed delete, and other codes are ignored.
            switch (msg.what) {
                case 1666:
                    listFragment.removeItem();
                    break;
                case 1691:
                    listFragment.onLoadMoreSuccess(msg);
                    break;
                case 1692:
                    listFragment.onLoadMoreFailed(msg);
                    break;
                case 1667:
                    listFragment.onDeleteFailed(msg);
                    break;
                case 1690:
                    listFragment.onLoadMoreEmpty();
                    break;
            }
        }
    }

    private void removeItem() {
        try {
            // Exceptions from removeAt, such as a position no longer in the list, are caught and
            // printed.
            adapter.removeAt(clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLoadMoreEmpty() {
        LogUtil.d("loadMore", "loadMore 加载无数据...");
        loadingMore = false;
        hasMore = false;
        // Steps page back and clears hasMore, so scrolling stops asking for more pages.
        page--;
        adapter.setLoadState(true, false);
    }

    private void loadLiveList() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("page", "" + page);
        params.put("page_size", "" + pageSize);
        // The type sent is always "0", and user_id comes from the last setData call.
        params.put("type", "0");
        params.put("user_id", userId);
        params.put("ver","20.0");

        requester.request("GET", "c=live&a=getLiveList", params, TAG);
    }

    private void confirmDelete(String live_id) {
        // The delete request is sent only after the positive button is pressed; the negative
        // button just closes the dialog.
        new AlertDialog.Builder(this.activity)
                .setMessage("确定要删除该视频吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteLive(live_id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onItemLongClick(final View view, int position) {
        try {
            final List<LiveItemBean> data = adapter.getItems();
            // Rejects a null item list and out-of-range positions.
            if (data == null || position < 0 || position >= data.size()) {
                return;
            }
            LiveItemBean videoInfo = data.get(position);
            String live_id = videoInfo.getLive_id();
            confirmDelete(live_id);
            // show() returns before the user chooses, so clickedPosition is already set when
            // deleteLive runs.
            clickedPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasMore(boolean hasMore) {
        LogUtil.d("hasMore", "" + hasMore);
        this.hasMore = hasMore;
    }

    public void setData(List<LiveItemBean> data, int type, String userId) {
        this.type = type;
        this.userId = userId;
        if (data != null) {
            adapter.setItems(data);
            // For type 1, an empty list starts the anchor check instead of redrawing.
            if (data.size() == 0 && this.type == 1) {
                AnchorRequest.getInstance().request("GET", "c=live&a=checkIsAnchor", null, TAG);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Reads hasMore as set earlier through setHasMore, so that call must come before
            // setData to choose the right footer state.
            if (hasMore) {
                adapter.setLoadState(false, true);
            } else {
                adapter.setLoadState(true, false);
            }
            // Integer division counts the full pages already held, for example 25 items with
            // pageSize 10 gives page 2.
            page = data.size() / pageSize;
        }
    }

    private void onLoadMoreFailed(Message msg) {
        loadingMore = false;
        LogUtil.d("loadMore", "loadMore 加载失败...");
        // Steps back the page that failed, so the next scroll requests it again.
        page--;
        adapter.setLoadState(false, false);
        if (msg.obj != null) {
            String info = (String) msg.obj;
            toaster.show(info);
        }
    }

    private void onLoadMoreSuccess(Message msg) {
        loadingMore = false;
        if (msg.obj != null) {
            LiveMoreBean data = (LiveMoreBean) msg.obj;
            // For example, page 2 of a total_page of 3 keeps hasMore set, while page 3 of 3 clears
            // it and shows the end state.
            if (page < data.getPageBean().getTotal_page()) {
                hasMore = true;
                adapter.setLoadState(false, false);
            } else {
                hasMore = false;
                adapter.setLoadState(true, false);
            }
            adapter.addItems(data.getLiveItemBeanList());
        }
    }

    @Override
    protected void initViews(View view) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        adapter.setType(type);
        adapter.setScreenWidth(screenWidth);
        adapter.setOnItemClickListener(this);
        if (type == 1) {
            adapter.setOnItemLongClickListener(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Images load only while the list is idle and are paused during any drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                if (hasMore && !loadingMore && visibleItemCount > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Loads more only when idle, not already loading, with hasMore set and the
                        // last item visible; for example, with 11 items, position 10 must be
                        // visible.
                        if (lastVisibleItemPosition >= totalItemCount - 1) {
                            page++;
                            loadingMore = true;
                            adapter.setLoadState(true, true);
                            // Scrolls to the last row so the loading footer set just before is on
                            // screen.
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            loadLiveList(); //加载更多,通过滚动更新数据
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            List<LiveItemBean> data = adapter.getItems();
            if (data == null || position < 0 || position >= data.size()) {
                return;
            }

            LiveItemBean videoInfo = data.get(position);
            Intent intent = null;
            if (videoInfo.getType() == 1) {//正在直播
                // 打开新的直播界面
                CurLiveInfo.setCoverurl(videoInfo.getCover_pic());
                CurLiveInfo.setHostID(videoInfo.getUser_id());
                CurLiveInfo.setHostAvator(videoInfo.getAvatar());
                intent = new Intent(activity, CycLiveActivity.class);
                intent.putExtra("live_id", videoInfo.getLive_id());
            } else if (videoInfo.getType() == 2) {
                CurLiveInfo.setCoverurl(videoInfo.getCover_pic());
                intent = new Intent(activity, LiveRecordActivity.class);
                intent.putExtra("live_id", videoInfo.getLive_id());
            } else {
                intent = CycVideoActivity.newIntent(activity, videoInfo.getLive_id(), videoInfo.getChannel_describe(), videoInfo.getCover_pic());
            }
            // Opens the chosen screen with request code 2.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteLive(final String live_id) {
        Map<String, String> params = new HashMap<>();
        params.put("live_id", live_id);

        if (poster == null) {
            // Created once with handler so that delete responses reach ListHandler.
            poster = HttpPoster.getInstance(handler);
        }
        poster.post("POST", "c=live&a=delLive", params, TAG);

    }

    private void onDeleteFailed(Message msg) {
        // arg1 of 1 selects the network message; any other value, or a null message, selects the
        // retry message.
        if (msg != null && msg.arg1 == 1) {
            toaster.show("删除帖子失败，请检查网络！");
        } else {
            toaster.show("删除帖子失败啦，请稍后重试！");
        }
    }
}
