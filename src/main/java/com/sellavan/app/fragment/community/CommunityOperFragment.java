/*
 * Shows a paged, pull-to-refresh RecyclerView list of CommOperBean items fetched five at a time,
 * and a tap opens the item's URL in GoodsDetailH5Activity. Loading starts on the first visible
 * hint, or from onLazyLoad when a type is set, through onVisible, startRefresh and requestData,
 * which sends start and nums through an ApiRequester built around OperHandler. OperHandler routes
 * the replies: 1576 replaces or appends data, 1577 and 1578 report errors, and 1575 marks the end
 * of the list. The scroll listener and these handlers share offset, loadingMore and hasMore to
 * page forward, retry after a failure and stop at the end.
 */
package com.sellavan.app.fragment.community;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.adapter.OperListAdapter;
import com.sellavan.app.bean.community.CommOperBean;
import com.sellavan.app.net.social.ApiRequester;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityOperFragment extends BaseFragment implements OnItemClickListener,
        ErrorHintView.ErrorRefreshListener {

    private static final String TAG = CommunityOperFragment.class.getSimpleName();
    private ErrorHintView errorHintView;
    ProgressBar mProgressBar;
    ViewStub mErrorViewStub;
    ImageButton backTopView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView rv_oper;
    /**
     * ToastHelper built from the attached activity; it shows the end-of-list and error texts.
     */
    private ToastHelper<FragmentActivity> weakActivity;
    private FragmentActivity activity;
    private OperHandler handler;
    private List<CommOperBean> items;
    private LinearLayoutManager layoutManager;
    private OperListAdapter<CommOperBean> adapter;
    /**
     * Created in onCreate around handler; onVisible does nothing until it exists.
     */
    private ApiRequester requester;
    private Map<String, String> params;
    private String type;

    /**
     * Start index of the last requested page; -1 means no load has begun, which setUserVisibleHint
     * uses to load only once.
     */
    private int offset = -1;
    /**
     * Sent as nums; a reply whose size is a nonzero multiple of it is taken to mean more pages may
     * follow.
     */
    private int pageSize = 5;
    /**
     * Set while a load-more request is pending, so the scroll listener does not send another one.
     */
    private boolean loadingMore = false;
    /**
     * Cleared by a short reply or by the end message, which stops further load-more requests until
     * a full page comes back.
     */
    private boolean hasMore = true;

    private void onVisible() {
        LogUtil.debug("Community", "onVisible()");
        // Both are created in onCreate, so a visibility hint that arrives earlier is ignored.
        if (handler == null || requester == null) {
            return;
        }
        //初始化数据
        startRefresh();
    }

    private void handleLoadEnd() {
        hideLoading();
        loadingMore = false;
        // For a first page at offset 0 this only stops the indicators; for a later page it marks
        // the list complete, updates the adapter's load state and shows a fixed message.
        if (offset != 0) {
            hasMore = false;
            adapter.setLoadState(false, true);
            adapter.notifyDataSetChanged();
            weakActivity.show("\u55f7\u545c\uff0c\u770b\u5230\u5e95\u4e86\u5466\uff5e");
        }
    }

    private void startRefresh() {
        if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Resets paging to the first page, so handleDataMessage replaces the list instead of
        // appending to it.
        offset = 0;
        requestData();
    }

    public void OnClick(View v) {
        // Scrolls back to the top for the back-to-top button that the scroll listener shows.
        if (v.getId() == R.id.btn_top_fire) {
            rv_oper.scrollToPosition(0);
        }
    }

    @Override
    public void errorRefreshClick(View v) {
        startRefresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity comes from onAttach, which runs before onCreate.
        weakActivity = new ToastHelper<FragmentActivity>(activity);
        if (getArguments() != null) {
            // type is read from the "param1" argument; setType can also set it.
            type = getArguments().getString("param1");
            getArguments().getString("param2");
        }
        handler = new OperHandler(this);
        requester = ApiRequester.create(handler);
    }

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug("Community", "setUserVisibleHint()");
        if (getUserVisibleHint()) {
            // Loads only on the first visible hint while attached; once offset has left -1, later
            // hints do not reload.
            if (activity != null && offset == -1) {
                onVisible();
            }
        } else {
            onHidden();
        }
    }

    private void onHidden() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_content;
    }

    @Override
    protected void onInitView(View view) {
        // Consumes touches that no child handled, so they do not reach views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initRecycler();
    }

    private void hideLoading() {
        // Stops both indicators, because a load can start from the pull gesture or from
        // startRefresh's progress bar.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initRecycler() {
        refreshLayout.setColorSchemeResources(R.color.holo_red_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts at offset 0 without the progress bar, since the pull
                // spinner is already showing.
                offset = 0;
                requestData();
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_oper.setLayoutManager(layoutManager);

        rv_oper.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 20 px gap above every item.
                outRect.set(0, 20, 0, 0);
            }
        });

        rv_oper.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused only while the list settles after a fling, and resumes
                // on drag or idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止|拖动时可以恢复加载
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }

                // Loads the next page when the last scroll went downward, the last visible
                // position reaches the item count, and more pages are expected. With 10 items and
                // last visible position 9, 10 <= 10 holds, so offset moves from 5 to 10 and
                // start=10 is requested.
                if (scrollingDown && !loadingMore) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    LogUtil.debug("request", "isRefreshing---lastPro==" + lastVisibleItemPosition + " ");
                    if (adapter != null) {
                        LogUtil.debug("request", "getItemCount--==" + adapter.getItemCount());
                        if (adapter.getItemCount() <= lastVisibleItemPosition + 1) {
                            if (hasMore) {
                                LogUtil.debug("request", "isRefreshing initData");
                                loadingMore = true;
                                offset += pageSize;
                                requestData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remembers the direction of the latest scroll for onScrollStateChanged.
                scrollingDown = (dy > 0);
                // The back-to-top button appears once the first visible item is past position 5.
                if (layoutManager.findFirstVisibleItemPosition() > 5) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
            }
        });
        if (items == null) {
            items = new ArrayList<>();
        }
        // The adapter shares the items list, so changes to items show after notifyDataSetChanged.
        adapter = new OperListAdapter<>(activity, handler, items, this);
        rv_oper.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        // Without a type nothing loads here, though setUserVisibleHint can still start loading.
        if (!TextUtils.isEmpty(type))
            onVisible();
    }

    public void requestData() {
        LogUtil.debug("comm", "initData()");
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.isEmpty()) {
            params.clear();
        }
        // The map is rebuilt on each call; offset 10 with pageSize 5 sends start=10 and nums=5.
        params.put("start", "" + offset);
        params.put("nums", "" + pageSize);
        params.put("ver", "20.0");
        requester.request("GET", "c=ugc&a=getZhizhiActList", params, TAG);
    }

    private void handleDataMessage(Message msg) {
        hideLoading();
        loadingMore = false;
        // A successful reply hides the error hint if it is showing.
        if (errorHintView != null && errorHintView.rootView.getVisibility() == View.VISIBLE) {
            errorHintView.rootView.setVisibility(View.GONE);
        }
        // A first-page reply drops the old items, so a refresh replaces the list instead of
        // appending.
        if (offset == 0 && !items.isEmpty()) {
            items.clear();
        }
        List<CommOperBean> list = (List<CommOperBean>) msg.obj;
        // A full page keeps paging on: 5 or 10 items with pageSize 5 set hasMore, while 3 items,
        // an empty list or null end it; a null list adds nothing.
        if (list == null || list.size() == 0 || list.size() % pageSize != 0) {
            hasMore = false;
            adapter.setLoadState(false, true);
        } else {
            hasMore = true;
            adapter.setLoadState(true, true);
        }
        if (list != null) items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes items directly, so it must lie within items.
        String hrefUrl = items.get(position).getUrl();
        //采用h5外链形式
        startActivity(GoodsDetailH5Activity.createIntent(activity, hrefUrl, "商品详情"));
    }

    public void setType(String type) {
        this.type = type;
    }

    private void handleErrorMessage(Message msg) {
        hideLoading();
        Object obj = msg.obj;
        // obj, when present, must be a String; it is shown as a toast.
        if (obj != null) {
            weakActivity.show((String) obj);
        }
        loadingMore = false;
        // A failed later page rolls offset back so the next scroll repeats the same page: a
        // failure at offset 10 returns it to 5, and the retry adds 5 to request 10 again. A failed
        // first page leaves offset at 0.
        if (offset != 0) {
            offset -= pageSize;
            adapter.setLoadState(true, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static and holding the fragment only through a weak reference, so queued replies do not keep
     * it alive and replies after it is collected are dropped; codes 1577 and 1578 are handled the
     * same way.
     */
    public static class OperHandler extends Handler {
        WeakReference<CommunityOperFragment> fragmentRef;

        OperHandler(CommunityOperFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityOperFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1576:
                    fragment.handleDataMessage(msg);
                    break;
                case 1577:
                    fragment.handleErrorMessage(msg);
                    break;
                case 1578:
                    fragment.handleErrorMessage(msg);
                    break;
                case 1575:
                    fragment.handleLoadEnd();
                    break;
                default:
                    break;
            }
        }
    }
}
