/*
 * Lets the user search a paged product list, narrow it by catalog in a right-hand drawer, and tick
 * products into a horizontal strip of chosen items. The finish button writes that choice to the
 * shared LiveSelectedProductInfo instance. Searches, filter results, retries and scrolling to the
 * bottom all go through loadProducts, which builds requestParams from pageStart, pageSize, keyword
 * and any filter map, then sends a GET request. Replies and adapter events arrive as Message
 * objects in onEventMainThread, which dispatches on msg.what to the loaded, empty, error and
 * selection handlers. pageStart, isLoading and hasMore are shared by the scroll listener and those
 * handlers: a page request advances pageStart first, and the empty and error handlers step it back
 * when the failed page was not the first.
 */
package com.sellavan.app.activity.live;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.live.adapter.ProductSelectAdapter;
import com.sellavan.app.live.adapter.LiveProductAdapter;
import com.sellavan.app.bean.filter.ScreenInfoBean;
import com.sellavan.app.bean.live.LiveSelectedProductInfo;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.data.http.HttpRequestManager;
import com.sellavan.app.fragment.FilterTypeItemFragment;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own editor-action listener for the search box and as the retry listener for the
 * error view.
 */
public class CycLiveProductActivity extends BasicActivity implements TextView.OnEditorActionListener, ErrorHintView.ErrorRefreshListener {
private static final String TAG = CycLiveProductActivity.class.getSimpleName();

    ProgressBar progressView;

    DrawerLayout mDrawerLayout;
    FrameLayout mDrawerRight;

    EditText mProductSearchInput;
    TextView mProductFilterBtn;
    Button mProductSearchBtn;

    ListView mProductListView;

    RecyclerView mProductSelectView;
     Button mFinishBtn;

    ViewStub mErrorViewStub;
    /**
     * Created at most once from mErrorViewStub, because a ViewStub can be inflated only once.
     */
    private ErrorHintView errorHintView;


    private FragmentManager fragmentManager;
    private FilterTypeItemFragment filterFragment;

    /**
     * Shared instance obtained in initFields; its ids seed the ticked state of productAdapter, and
     * it receives the final choice when the finish button is pressed.
     */
    private LiveSelectedProductInfo selectedProductInfo;

    private ProductSelectAdapter<ProductListItemBean> productAdapter;
    private LiveProductAdapter<ProductListItemBean> selectedAdapter;

    private List<ProductListItemBean> productList;
    /**
     * Taken from selectedProductInfo in initProductViews; it can be null until the first tick in
     * onSelectToggle creates a list.
     */
    private List<ProductListItemBean> selectedProductInfos;

    private ToastHelper<CycLiveProductActivity> toaster;
    private HttpRequestManager httpManager;

    private InputMethodManager inputMethodManager;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private LinearLayout loadingLayout;
    private LinearLayout finishLayout;

    /**
     * Captured only in onSearch, so later page loads reuse the last searched text.
     */
    private String keyword = "";
    /**
     * filterParams holds only catalog_id, built by buildCatalogParams; requestParams builds up
     * across pages and is cleared only when pageStart is 0.
     */
    private Map<String, String> filterParams;
    private Map<String, String> requestParams;
    /**
     * An item offset, not a page number: it moves in steps of pageSize, e.g. 0, 20, 40.
     */
    private int pageStart = 0;
    private int pageSize = 20;
    private ScreenInfoBean screenInfo = new ScreenInfoBean();
    private boolean isLoading = false;
    /**
     * Set by onProductsLoaded from the size of the last page; together with isLoading it decides
     * whether scrolling to the bottom starts another request.
     */
    private boolean hasMore = false;


    /**
     * Fetches the input service on first use and hides the soft keyboard using the search button's
     * window token.
     */
    private void hideKeyboard() {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mProductSearchBtn.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Puts the filter fragment into the drawer container under the tag "screen", which onKeyDown
     * looks up later; fragmentManager must already be set by initFields.
     */
    private void showFilterFragment() {
        if (filterFragment == null) {
            filterFragment = new FilterTypeItemFragment();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.drawer_right, filterFragment, "screen");
        ft.addToBackStack(null);
        ft.commit();
    }

    private void initErrorView() {
        if (errorHintView == null) {
            errorHintView = new ErrorHintView(this, mErrorViewStub.inflate());
        }
    }

    /**
     * listView控件的底部项
     */
    private void initFooterView() {
        // Inflated without a parent so it can be added as a ListView footer; initProductViews
        // hides it until the first load result arrives.
        footerView = LayoutInflater.from(this).inflate(R.layout.home_footer_view, null);
        footerView.setEnabled(false);
        footerProgress = footerView.findViewById(R.id.progressBar);
        footerText = footerView.findViewById(R.id.loadMore_tv);
        loadingLayout = footerView.findViewById(R.id.loading);
        finishLayout = footerView.findViewById(R.id.finishLoading);
    }

    private void initProductViews() {
        mDrawerLayout.setDrawerListener(drawerListener);
        mProductSearchInput.setOnEditorActionListener(this);
        initFooterView();
        mProductListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        mProductListView.setOnScrollListener(scrollListener);
        productList = new ArrayList<ProductListItemBean>();
        productAdapter = new ProductSelectAdapter<ProductListItemBean>(this, productList);
        productAdapter.setRecommendedIds(selectedProductInfo.getSelectedProductIds());
        mProductListView.setAdapter(productAdapter);
        // 已选商品view设置
        // 水平列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mProductSelectView.setLayoutManager(layoutManager);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Width of each chosen-product card, e.g. a 1080 px screen gives 1080 * 72 / 273 = 284 px
        // after integer division.
        int width = screenWidth * 72 / 273;
        int screenSpace =getResources().getDimensionPixelSize(R.dimen.common_space_xxl);

        // 已选商品之间的间距
        int space = getResources().getDimensionPixelSize(R.dimen.common_space_l);
        mProductSelectView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a left gap, so neighbours are separated by one space
                // rather than two: with space = 12 px, item 0 gets 12 on every side and later
                // items get 0 on the left and 12 on the other sides.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(space, space, space, space);
                } else {
                    outRect.set(0, space, space, space);
                }
            }
        });

        selectedProductInfos = selectedProductInfo.getSelectedProductInfos();
        selectedAdapter = new LiveProductAdapter<ProductListItemBean>(this, selectedProductInfos, width);
        mProductSelectView.setAdapter(selectedAdapter);

        // The strip starts hidden when nothing is preselected; setSelectedVisible shows it again
        // after the first tick.
        if (selectedProductInfos == null || selectedProductInfos.isEmpty()) {
            mProductSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * On the first page, replaces the list with the empty-state view and disables its button. On a
     * later page, undoes the offset advance (e.g. 40 back to 20), clears hasMore and shows the
     * end-of-list footer.
     */
    private void showNoResultState() {
        // hide progress
        hideProgress();
        if (pageStart == 0) { //没有查询内容
            if (mProductListView != null && mProductListView.getVisibility() == View.VISIBLE) {
                mProductListView.setVisibility(View.GONE);
            }
            initErrorView();
            errorHintView.rootView.setVisibility(View.VISIBLE);
            errorHintView.mErrorIcon.setImageResource(R.drawable.list_is_empty_img);
            errorHintView.mErrorBtn.setImageResource(R.drawable.list_is_empty_tv_good);
            errorHintView.mErrorBtn.setEnabled(false);
            toaster.show("没有相关商品");
        } else {
            pageStart -= pageSize;
            hasMore = false; // 加载完毕
            mProductListView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
            toaster.show("没有更多相关商品");
        }
    }

    /**
     * onScroll only records whether the bottom is reached; the load starts in
     * onScrollStateChanged, so a fling that ends at the bottom starts the load when scrolling goes
     * idle.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        boolean atBottom = false;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 最后一项可见时视为到达底部
            if (firstVisibleItem + visibleItemCount > totalItemCount - 1) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Images load while idle or while the finger drags, and pause during a fling.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //重新开始加载图片
                ImageLoader.getInstance().resume();
            } else {
                //暂停加载图片
                ImageLoader.getInstance().pause();
            }
            if (atBottom && !isLoading && hasMore) {
                LogUtil.d("request", "isRefreshing initData");
                // Set before the request so further scroll events cannot start a duplicate page
                // request; hideProgress clears it on every reply path.
                isLoading = true;
                pageStart += pageSize;
                if (footerView != null && footerProgress != null) {
                    if (footerView.getVisibility() != View.VISIBLE)
                        footerView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    finishLayout.setVisibility(View.GONE);
                    footerText.setText("正在努力加载中...");
                    footerProgress.setVisibility(View.VISIBLE);
                }
                // Passes null because requestParams is not cleared when pageStart > 0, so the
                // catalog_id from the current query carries over.
                loadProducts(null);
            }
        }
    };

    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            LogUtil.d("drawerLayout", "-----onDrawerSlide");
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            LogUtil.d("drawerLayout", "-----onDrawerClosed");
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            LogUtil.d("drawerLayout", "-----onDrawerOpened");
            //展开抽屉时隐藏键盘
            hideKeyboard();
            //展开抽屉时刷新筛选
            filterFragment.setScreenInfo(screenInfo);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            LogUtil.d("drawerLayout", "-----onDrawerStateChanged--newState=" + newState);
        }
    };

    /**
     * Resetting pageStart to 0 makes loadProducts clear the old parameters and onProductsLoaded
     * replace the list; the current filterParams are passed so an applied catalog filter stays in
     * effect.
     */
    private void onSearch() {
        hideKeyboard();
        keyword = mProductSearchInput.getText().toString();
        pageStart = 0;
        loadProducts(filterParams); //刷新列表
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
                onSearch();
                return true;
            default:
                return false;
        }
    }

    /**
     * Also clears isLoading, so the loaded, empty and error paths all re-enable scroll paging.
     */
    private void hideProgress() {
        isLoading = false;
        if (progressView != null && progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.live_product_search_btn:
                onSearch();
                break;
            case R.id.live_filter_product: // 点击筛选
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.live_finish_select_product: // 完成选择
                // Copies the ticked ids and the chosen list into the shared instance before
                // finishing; the result intent carries no extras.
                if (productAdapter != null) {
                    selectedProductInfo.setSelectedProductIds(productAdapter.getRecommendedIds());
                    selectedProductInfo.setSelectedProductInfos(selectedProductInfos);
                    setResult(RESULT_OK, new Intent(this, CycPublishLiveActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void errorRefreshClick(View view) {
        pageStart = 0;
        loadProducts(filterParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageTracker.release(TAG);
    }

    public void onEventMainThread(Message msg) {
        // Codes 10 and 400 both go to onLoadError, and 0 goes to the empty-result state; other
        // codes are ignored.
        switch (msg.what) {
            case 1:
                onProductsLoaded(msg);
                break;
            case 2:
                onSelectToggle(msg);
                break;
            case 3:
                onRemoveSelected(msg);
                break;
            case 1403:
                onScreenFiltered(msg);
                break;
            case 10:
            case 400:
                onLoadError(msg);
                break;
            case 0:
                showNoResultState();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(mDrawerRight)) {
                if (fragmentManager.findFragmentByTag("screen") != null && fragmentManager.findFragmentByTag("screen").isVisible()) {
                    // Re-reads the fragment from the manager so filterFragment refers to the
                    // attached instance.
                    filterFragment = (FilterTypeItemFragment) fragmentManager.findFragmentByTag("screen");
                    mDrawerLayout.closeDrawer(mDrawerRight);
                    productAdapter.notifyDataSetChanged();
                }
            } else {
                back(null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cyc_live_product;
    }

    @Override
    protected void initData() {
        loadProducts(null);
    }

    @Override
    protected void initFields() {
        fragmentManager = getSupportFragmentManager();
        selectedProductInfo = LiveSelectedProductInfo.getInstance();
        toaster = new ToastHelper<CycLiveProductActivity>(this);
    }

    @Override
    protected void setupViews() {
        initProductViews();
        showFilterFragment();
    }


    /**
     * 筛选前读取catalog_id
     */
    public void buildCatalogParams() {
        if (filterParams == null) {
            filterParams = new HashMap<String, String>();
        }
        if (!filterParams.isEmpty()) {
            filterParams.clear();
        }
        if(!"-1".equals(screenInfo.getCriteriaTypeId())){
            filterParams.put("catalog_id", screenInfo.getCriteriaTypeId());
        }else{
            filterParams.put("catalog_id", "");
        }

    }

    /**
     * Changes visibility only when it differs from the requested state.
     */
    private void setSelectedVisible(boolean visible) {
        if (mProductSelectView != null) {
            if (visible) {
                if (mProductSelectView.getVisibility() != View.VISIBLE) {
                    mProductSelectView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mProductSelectView.getVisibility() != View.GONE) {
                    mProductSelectView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 勾选或取消勾选商品时更新已选列表
     */
    private void onSelectToggle(Message msg) {
        if (msg == null)
            return;
        int index = msg.arg1;
        boolean isSelect = (boolean) msg.obj;
        if (productList != null && index >= 0 && index < productList.size()) {
            if (selectedProductInfos == null) {
                selectedProductInfos = new ArrayList<ProductListItemBean>();
            }
            if (isSelect) {
                selectedProductInfos.add(0, productList.get(index));
            } else { // 取消选择操作

                try {
                    // Removal matches by product id, not by object, so a bean from a reloaded page
                    // still matches its entry in the strip.
                    removeSelectedProduct(productList.get(index));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            if (selectedProductInfos.isEmpty()) {
                setSelectedVisible(false);
            } else {
                setSelectedVisible(true);
            }
            selectedAdapter.setItems(selectedProductInfos);
        }
    }

    /**
     * 商品搜索页 移除直播页已选择的商品
     */
    private void onRemoveSelected(Message msg) {
        int position = msg.arg1;
        String removeId = (String) msg.obj;
        productAdapter.unrecommend(removeId);  //移除Id
        try {
            selectedProductInfos.remove(position);//移除对象
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedAdapter.notifyDataSetChanged();

        if (selectedProductInfos.isEmpty()) {
            setSelectedVisible(false);
        } else {
            setSelectedVisible(true);
        }
    }

    /**
     * A non-null msg.obj replaces screenInfo, so the drawer shows the filter options from this
     * reply the next time it opens.
     */
    private void onProductsLoaded(Message msg) {

        // hide progress & show footer
        hideProgress();
        if (mProductListView != null && mProductListView.getVisibility() == View.GONE) {
            mProductListView.setVisibility(View.VISIBLE);
        }
        if (errorHintView != null && errorHintView.rootView.getVisibility() == View.VISIBLE) {
            errorHintView.rootView.setVisibility(View.GONE);
        }

        //更新筛选项
        if (msg.obj != null) {
            screenInfo = (ScreenInfoBean) msg.obj;
        }

        // notify data changed
        if (pageStart == 0 && !productList.isEmpty()) {
            productList.clear();
        }
        List<ProductListItemBean> pagedData = (List<ProductListItemBean>) msg.getData().getSerializable("page_data");
        if (pagedData != null) {
            // With pageSize 20, a page of 20 items sets hasMore true, while 13 items or an empty
            // page set it false.
            if (pagedData.size() == 0 || pagedData.size() % pageSize != 0) {
                hasMore = false; // not more pages
            } else {
                hasMore = true;
            }
            productList.addAll(pagedData);
        } else {
            hasMore = false;
        }

        footerView.setVisibility(View.VISIBLE);
        if (hasMore) {
            loadingLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
        } else { // 全部加载完毕
            loadingLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
        }

        productAdapter.notifyDataSetChanged();
    }

    /**
     * The progress mask appears only for first-page loads; later pages use the footer instead.
     */
    private void loadProducts(Map<String, String> params) {
        // 加载mask
        if (pageStart == 0) {
            if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
                progressView.setVisibility(View.VISIBLE);
            }

        }

        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        // Clearing on first-page loads stops keys from a previous query from leaking into the new
        // one; on later pages the same keys are kept so every page uses the same query.
        if (pageStart == 0 && !requestParams.isEmpty()) {
            requestParams.clear();
        }

        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("start", "" + pageStart);
        requestParams.put("nums", "" + pageSize);
        requestParams.put("ver", "20.0");
        try {
            requestParams.put("keyword", keyword);
        } catch (Exception e) {
            LogUtil.e("keyword", e);
        }

        if (httpManager == null) {
            httpManager = HttpRequestManager.getInstance();
        }
        // Sends the request and returns without waiting; the reply is not handled in this method.
        httpManager.request("GET", "c=shop&a=page", requestParams, TAG);
    }


    /**
     * The drawer always closes, but the list reloads only when the message carries new filter
     * info.
     */
    private void onScreenFiltered(Message msg) {
        mDrawerLayout.closeDrawer(mDrawerRight);
        // 刷新商品列表
        if (msg.obj != null) {
            screenInfo = (ScreenInfoBean) msg.obj;
            buildCatalogParams();

            pageStart = 0;
            loadProducts(filterParams);
        }
    }

    /**
     * Removes the first entry with the same product id. The break matters: stepping the for-each
     * loop again after a remove can throw ConcurrentModificationException.
     */
    private void removeSelectedProduct(ProductListItemBean selectedBean) {
        String removeId = selectedBean.getProduct_id();
        int index = 0;
        for (ProductListItemBean listItemBean : selectedProductInfos) {
            if (removeId.equals(listItemBean.getProduct_id())) {
                selectedProductInfos.remove(index);
                break;
            }
            index++;
        }
    }

    /**
     * An arg1 of 1 selects the network icon, and any other value selects the unknown icon. msg.obj
     * must be the text to toast.
     */
    private void onLoadError(Message msg) {
        hideProgress();

        if (pageStart == 0) {
            if (mProductListView != null && mProductListView.getVisibility() == View.VISIBLE) {
                mProductListView.setVisibility(View.GONE);
            }
            initErrorView();
            errorHintView.rootView.setVisibility(View.VISIBLE);
            int stateCode = msg.arg1;
            errorHintView.mErrorIcon.setImageResource(stateCode == 1 ? R.drawable.error_network_iv : R.drawable.error_unknown_iv);
            errorHintView.mErrorBtn.setImageResource(R.drawable.error_network_btn);
            errorHintView.mErrorBtn.setEnabled(true);
        } else {
            // hasMore keeps its previous value, so the next scroll to the bottom retries the same
            // offset, e.g. 40 steps back to 20 and then returns to 40.
            pageStart -= pageSize;
            footerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText("请求失败，请上拉重试");
        }
        toaster.show((String) msg.obj);
    }

}
