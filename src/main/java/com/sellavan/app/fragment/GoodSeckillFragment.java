/*
 * Shows a paged list of seckill products in a RecyclerView, with pull-to-refresh and loading of
 * further pages as the user scrolls down. loadProducts builds the request parameters from offset,
 * pageSize, status and any filter string and sends them through RequestSender, which reports back
 * through MessageHandler; the handler hands each result to onLoadSuccess, onEmptyResult or
 * onRequestError. Those three update the products list that the adapter shares, the offset and the
 * loadingMore flag. An offset of 0 means the first page: its result replaces the list, and a
 * failure or empty answer swaps the list for the error view, while later pages append or roll
 * back. The host activity must implement FragmentInteraction and is given the figure of the first
 * product after each successful load.
 */
package com.sellavan.app.fragment;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellavan.app.R;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.adapter.product.ProductAdapter;
import com.sellavan.app.http.request.RequestSender;
import com.sellavan.app.bean.product.ProductSeckillListItemBean;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ParamParser;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodSeckillFragment extends BaseFragment implements ErrorHintView.ErrorRefreshListener,OnItemClickListener {
    protected boolean visibleToUser;
    private Intent intent = new Intent();
    /**
     * Host activity, cast in onAttach and cleared in onDetach; onLoadSuccess passes it the first
     * product's figure.
     */
    private FragmentInteraction interaction;

    public interface FragmentInteraction {
         void onFigureChanged(String figure);
    }

    /**
     * setUserVisibleHint can run before onCreate has built the handler and requester, so loading
     * waits until both exist.
     */
    private void loadIfReady() {
        if (handler != null && requester != null ) {
            loadProducts(true);
        }
    }

    /**
     * The first page is reloaded each time the fragment becomes visible while attached and still
     * at offset 0; once the user has paged further, showing it again does not reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            if (activity != null && offset == 0) {
                loadIfReady();
            }
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    private void onInvisible() {
    }
    private String status;

    /**
     * Must hold an integer string before initViews runs, because initViews parses it for the
     * adapter; it is also sent as the "status" request parameter.
     */
    public void setStatus(String status) {
       this.status = status;
    }

    private ToastHelper<FragmentActivity> toaster;

    private ErrorHintView errorHintView;

    @BindView(R.id.loader_progress)
    ProgressBar loaderProgressBar;
    @BindView(R.id.error_view_stub)
    ViewStub mErrorViewStub;

    private static final String TAG = GoodSeckillFragment.class.getSimpleName();

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.live_list_view)
    RecyclerView recyclerView;

    @BindView(R.id.btn_top_fire)
    ImageButton backTopView;

    /**
     * Built in initViews around the same products list instance that the result handlers mutate
     * before they call notifyDataSetChanged.
     */
    private ProductAdapter<ProductSeckillListItemBean> adapter;

    private List<ProductSeckillListItemBean> products = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private RequestSender requester;
    private MessageHandler handler;
    private FragmentActivity activity;

    /**
     * Start index of the page last requested. Scroll loading raises it by pageSize (0, 10, 20,
     * ...), pull-to-refresh resets it to 0, and a failed later page lowers it again.
     */
    private int offset = 0;

    private int pageSize = 10;

    private String filterParams = "";

    /**
     * Blocks a second scroll-triggered request while one page is in flight; cleared when that
     * page's result, empty answer or error arrives.
     */
    private boolean loadingMore = false;

    /**
     * Reused for every request: filter entries are merged in, and start, nums and status are
     * overwritten each time.
     */
    private Map<String, String> params = new HashMap<>();

    @OnClick(R.id.btn_top_fire)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_fire://backTop
                recyclerView.scrollToPosition(0);
                break;
        }
    }


    private int listType;

    /**
     * Fails fast if the host activity does not implement FragmentInteraction, since onLoadSuccess
     * calls it without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        interaction = (FragmentInteraction) activity;
    }

    /**
     * Runs after onAttach, so activity is already set for the toaster; the handler must exist
     * before RequestSender.create receives it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MessageHandler(this);
        requester = RequestSender.create(handler);
        toaster = new ToastHelper<>(activity);
    }

    /**
     * Static, holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment alive; a message is dropped once the fragment has been collected.
     */
    public static class MessageHandler extends Handler {

        WeakReference<GoodSeckillFragment> fragmentRef;

        MessageHandler(GoodSeckillFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodSeckillFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {

                case 1825: { // empty result
                    fragment.onEmptyResult();
                    break;
                }
                // Both codes go through the same error path; onRequestError tells them apart only
                // by msg.arg1.
                case 1827:
                case 1828: { // request failed
                    fragment.onRequestError(msg);
                    break;
                }
                case 1826: { // data loaded
                    fragment.onLoadSuccess(msg);
                    break;
                }
                case Integer.MIN_VALUE:{ // refresh list
                    fragment.refreshAdapter();
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_content;
    }

    @Override
    protected void initViews(View view) {
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting offset to 0 makes onLoadSuccess clear the list and then fill it again.
                offset = 0;
                loadProducts(true);
            }
        });
        // The adapter keeps this list instance, so products must never be reassigned afterwards.
        products = new ArrayList<>();
        adapter = new ProductAdapter<>(products, null, this,listType);
        adapter.setStatus(Integer.parseInt(status));
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final int spaceSize = getResources().getDimensionPixelSize(R.dimen.common_space_m);
        // The first item gets a spaceSize gap below it and every other item gets a 1-pixel gap,
        // which acts as a divider.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    outRect.set(0, 0, 0, spaceSize); // 底部与相邻item的间距
                } else {
                    outRect.set(0, 0, 0, 1); // 底部与相邻item的间距
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the latest scroll moved the content down (dy > 0); only that
            // direction triggers loading more.
            boolean scrollingDown = false;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingDown = dy > 0 ? true : false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while a fling settles and resumed when the user drags or
                // the list stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    default:
                        ImageLoader.getInstance().pause();
                        break;
                }
                //填充进产品列表
                if (scrollingDown && !loadingMore) {
                    LogUtil.log("request", "isRefreshing");

                    // Fires once the last item is visible. With 10 products, size - 2 is 8, so
                    // loading starts when position 9 shows. canLoadMore reflects the last
                    // setLoadState call.
                    if (layoutManager.findLastVisibleItemPosition() > products.size() - 2) {
                        if (adapter.canLoadMore()) {
                            LogUtil.log("request", "isRefreshing getProductInfo");
                            loadingMore = true;
                            // Offset moves forward before the request; onRequestError moves it
                            // back if this page fails.
                            offset += pageSize;
                            loadProducts(true);
                        }
                    }
                }
            }
        });
    }

    public GoodSeckillFragment() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees this page's tracker entry under TAG and drops the activity references, so no
        // callback reaches a detached host.
        PageTracker.release(TAG);
        activity = null;
        interaction = null;
    }

    @Override
    protected void lazyLoad() {
        if (getUserVisibleHint()) {
            loadProducts(true);
        }
    }

    /**
     * When silent is false the progress bar is shown; errorRefreshClick is the one caller that
     * passes false.
     */
    private void loadProducts(boolean silent) {
        if (!silent) {
            showLoader();
        }

        // A filter string that fails to parse is logged and skipped, and the request is still sent
        // without it.
        if (!filterParams.equals("")) {
            try {
                params.putAll(ParamParser.parse(filterParams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("start", "" + offset);
        params.put("nums", "" + pageSize);
        if (status != null) {
            params.put("status", status);
            LogUtil.log("seckill", status);
        }
        // The request is tagged with TAG; its outcome comes back through handler.
        requester
                .request("GET", "c=shop&a=getSecKillList3", params, TAG);
    }

    private void hideLoader() {
        if (loaderProgressBar != null && loaderProgressBar.getVisibility() != View.GONE) {
            loaderProgressBar.setVisibility(View.GONE);
        }
    }

    private void showLoader() {
        if (loaderProgressBar != null && loaderProgressBar.getVisibility() != View.VISIBLE) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorRefreshClick(View v) {
        loadProducts(false);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated error view is kept and reused.
     */
    private void showErrorView() {
        if (errorHintView == null) {
            errorHintView = new ErrorHintView(this, mErrorViewStub.inflate());
        }
    }

    /**
     * Opens the detail screen for the tapped product and logs two analytics events. A position
     * outside the list is caught and reported instead of crashing.
     */
    @Override
    public void onItemClick(View v, int position) {
        try {
            ProductSeckillListItemBean bean = products.get(position);
            // The same Intent object is reused, and its extras are overwritten on each tap.
            intent.setClass(activity, GoodsDetailsActivity.class);
            intent.putExtra("product_id", bean.getProduct_id());
            intent.putExtra("isSeckill", true);
            Map<String, Object> map = new HashMap<>();
            map.put(getString(R.string.key_name_good_productId), bean.getProduct_id());
            EventTracker.trackEvent(activity, R.string.eventid_good_detail, R.string.label_name_list, map);
            EventTracker.trackEvent(activity, R.string.eventid_skill_list_check_good, "", map);
            startActivity(intent);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            TCAgent.onError(activity.getApplicationContext(), e);
        }
    }

    public void onEventMainThread(Message msg) {
    }

    private void refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * msg.obj holds the text shown to the user, and arg1 equal to 1 selects the network error
     * icon. On the first page the list is hidden and cleared, and the error view offers an enabled
     * retry button that leads to errorRefreshClick. On a later page the offset is rolled back so
     * the next scroll asks for the same page again.
     */
    private void onRequestError(Message msg) {
        hideLoader();
        String errorMessage = (String) msg.obj;
        toaster.show(errorMessage);
        int errorType = msg.arg1;

        if (offset == 0) {
            hideRefresh();
            if (products != null && !products.isEmpty()) {
                products.clear();
            }

            showErrorView();
            errorHintView.rootView.setVisibility(View.VISIBLE);
            errorHintView.mErrorIcon.setImageResource(errorType == 1 ? R.drawable.error_network_iv : R.drawable.error_unknown_iv);
            errorHintView.mErrorBtn.setImageResource(R.drawable.error_network_btn);
            errorHintView.mErrorBtn.setEnabled(true);
        } else {
            loadingMore = false;
            // Undoes the pageSize added by the scroll listener, e.g. 20 goes back to 10.
            offset -= pageSize;
            adapter.setLoadState(true, false);
            adapter.notifyDataSetChanged();
        }
    }

    private void onLoadSuccess(Message msg) {
        hideLoader();
        // Hides an error view left over from an earlier failed or empty first page.
        if (errorHintView != null && errorHintView.rootView.getVisibility() == View.VISIBLE) {
            errorHintView.rootView.setVisibility(View.GONE);
        }

        loadingMore = false;
        if (swipeRefreshLayout != null) {
            // Shows the list again after hideRefresh hid it.
            if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
        if (products != null) {
            if (offset == 0 && !products.isEmpty()) {
                products.clear();
            }
            // msg.obj is expected to be a collection of list items for this page.
            products.addAll((Collection<ProductSeckillListItemBean>) msg.obj);
            if(!products.isEmpty()){
                // The sale time window and figure are taken from the first item only.
                long sellStart = products.get(0).getSell_time_start();
                long sellEnd = products.get(0).getSell_time_end();
                adapter.setSellTime(true,sellStart,sellEnd);

                interaction.onFigureChanged(products.get(0).getFigure());
            }

            // A list whose size is a non-zero multiple of pageSize may have more pages. With
            // pageSize 10, 20 items keep loading enabled, while 15 or 0 items disable it.
            if (products.size() != 0 && products.size() % pageSize == 0) {
                adapter.setLoadState(true, true);
            } else {
                adapter.setLoadState(false, true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On the first page the error view shows the empty-list images with its button disabled, so
     * there is no retry. On a later page loading more is turned off, and the offset is not rolled
     * back.
     */
    private void onEmptyResult() {
        hideLoader();
        if (offset == 0) {
            hideRefresh();
            if (products != null && !products.isEmpty()) {
                products.clear();
            }

            showErrorView();
            errorHintView.rootView.setVisibility(View.VISIBLE);
            errorHintView.mErrorIcon.setImageResource(R.drawable.list_is_empty_img);
            errorHintView.mErrorBtn.setImageResource(R.drawable.list_is_empty_tv_good);
            errorHintView.mErrorBtn.setEnabled(false);
            toaster.show("没有相关信息");
        } else {
            loadingMore = false;
            adapter.setLoadState(false, true);
            adapter.notifyDataSetChanged();
            toaster.show("没有更多相关商品");
        }
    }

    /**
     * Hides the whole list container, not just the spinner; onLoadSuccess makes it visible again.
     */
    public void hideRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() != View.GONE) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
}
