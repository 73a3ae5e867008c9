/*
 * Shows the user's favourite products in a two-column grid with pull-to-refresh, and lets the user
 * open or remove one. onCreate sends the list request, and results are handled as Message objects
 * in onEventMainThread, where msg.what picks the handler: the product list, an error or empty
 * page, a login prompt, or a removal by grid position. The collects field holds the list currently
 * shown; item clicks and removals index into it, so it must stay in step with the adapter. After a
 * successful login the list is requested again.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.activity.BaseActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.CollectGridAdapter;
import com.sellavan.app.bean.CollectBean;
import com.sellavan.app.net.request.RequestManager;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListActivity extends BaseActivity implements
        View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Created on the first list result and reused afterwards, so later results only swap its data.
     */
    private CollectGridAdapter collectAdapter;

    private List<CollectBean> collects;
    /**
     * Pixel width of one grid column, computed in initRefreshAndGrid and passed to the adapter
     * when it is created.
     */
    private int columnWidth;
    private GridView gridView;

    private RequestManager requestManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Built in the field initializer, before onCreate runs, and attached to refreshLayout in
     * initRefreshAndGrid.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new CollectRefreshListener(
            this);
    private RelativeLayout errorPage;
    private LinearLayout errorNetwork;
    private ImageView networkDescribeIcon, refreshButton;
    /**
     * Reused for every login prompt; putExtra overwrites the same "from" key each time.
     */
    private Intent loginIntent = new Intent();

    ProgressBar loadingProgress;

    @Override
    public void onEventMainThread(Message msg) {
        // Each code goes to one handler and unknown codes are ignored; for example what 3 with
        // arg1 2 removes the third favourite in the grid.
        switch (msg.what) {
            case 1:
                showCollects(msg);
                break;
            case 1104:
                handleLoadError(msg);
                break;
            case 10:
                showErrorPage(msg);
                break;
            case 1103:
                handleRefreshFailed(msg);
                break;
            case 0:
                showEmptyPage();
                break;
            case 12:
                goLogin();
                break;
            case 3:
                removeFavorite(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collect_view);
        requestManager = RequestManager.getInstance();
        initViews();
        initRefreshAndGrid();
        // Until the first result arrives, the error page area and the spinner are shown and the
        // grid is hidden; showCollects reverses this.
        errorPage.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadCollectList();
    }

    final void loadCollectList() {
        // The fourth argument is this activity's tag string, the same one used by the removal
        // request in removeFavorite.
        requestManager.request("GET", "c=i&a=getFavProductList", null, "CollectListActivity");
    }

    private void initViews() {
        errorPage = (RelativeLayout) findViewById(R.id.error_page);
        errorNetwork = (LinearLayout) findViewById(R.id.error_network);
        loadingProgress = (ProgressBar) findViewById(R.id.loader_progress);
        networkDescribeIcon = (ImageView) findViewById(R.id.network_iv_describe);
        refreshButton = (ImageView) findViewById(R.id.network_btn_refresh);
        // The same image view serves as the retry button on the error page and as the empty-list
        // picture, where showEmptyPage disables it.
        refreshButton.setOnClickListener(new CollectRetryListener(this));
    }

    private void initRefreshAndGrid() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.holo_red_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(refreshListener);

        TextView title = (TextView) findViewById(R.id.tv_title);
        gridView = (GridView) findViewById(R.id.gv_collect);
        gridView.setOnItemClickListener(this);

        title.setText("我的收藏");

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // two columns with three gaps
        int padding = 3 * getResources().getDimensionPixelSize(R.dimen.common_space_m);
        // Integer division: with a 1080 px screen and a 20 px common_space_m, padding is 60 and
        // each column is (1080 - 60) / 2 = 510 px.
        columnWidth = (screenWidth - padding) / 2;
    }

    private void handleRefreshFailed(Message msg) {
        stopRefreshing();
        if (msg != null) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
        // After showing the failure text it requests the list again at once, without changing
        // which views are visible.
        loadCollectList();
    }

    /**
     * Only stops the spinner and shows the text in msg.obj; the current page stays as it is.
     */
    private void handleLoadError(Message msg) {
        stopRefreshing();
        showToast((String) msg.obj);
    }

    private void goLogin() {
        stopRefreshing();
        errorPage.setVisibility(View.GONE);
        showToast(R.string.error_login_exp);
        loginIntent.putExtra("from", 1);
        loginIntent.setClass(CollectListActivity.this, LoginActivity.class);
        // The result arrives in onActivityResult, which reloads the list on RESULT_OK whatever the
        // request code.
        startActivityForResult(loginIntent, 110);
    }

    private void showCollects(Message msg) {
        stopRefreshing();
        refreshLayout.setVisibility(View.VISIBLE);
        errorPage.setVisibility(View.GONE);
        // Unchecked cast: msg.obj must be a List<CollectBean>, and it replaces the previous list.
        collects = (List<CollectBean>) msg.obj;

        if (collectAdapter == null) {
            collectAdapter = new CollectGridAdapter(CollectListActivity.this, collects, columnWidth);
            gridView.setAdapter(collectAdapter);
        } else {
            collectAdapter.setData(collects);
        }

        collectAdapter.notifyDataSetChanged();
    }

    private void showErrorPage(Message msg) {
        stopRefreshing();
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        errorPage.setVisibility(View.VISIBLE);
        errorNetwork.setVisibility(View.VISIBLE);
        // arg1 == 1 selects the network-error picture; any other value, including 0, shows the
        // generic error picture.
        if (msg.arg1 != 1) {
            networkDescribeIcon.setImageResource(R.drawable.error_unknown_iv);
        } else {
            networkDescribeIcon.setImageResource(R.drawable.error_network_iv);
        }
        refreshButton.setImageResource(R.drawable.error_network_btn);
        // Re-enabled here because showEmptyPage may have disabled it earlier.
        refreshButton.setEnabled(true);
        loadingProgress.setVisibility(View.GONE);
        showToast((String) msg.obj);
    }

    private void showEmptyPage() {
        stopRefreshing();
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        errorPage.setVisibility(View.VISIBLE);
        errorNetwork.setVisibility(View.VISIBLE);
        networkDescribeIcon.setImageResource(R.drawable.list_is_empty_img);
        refreshButton.setImageResource(R.drawable.list_is_empty_tv_collect);
        // Disabled so the empty-list picture cannot start a retry.
        refreshButton.setEnabled(false);
        loadingProgress.setVisibility(View.GONE);
        Toast.makeText(this, "快去收藏喜爱的宝贝吧！", Toast.LENGTH_SHORT).show();
    }

    public void stopRefreshing() {
        // Does nothing when no refresh is running, so every handler can call it unconditionally.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void removeFavorite(Message msg) {
        // arg1 carries the grid position, which must be a valid index into collects when the list
        // is non-empty.
        int position= msg.arg1;
        Map<String, String> postparams = new HashMap<String, String>();
        if (collects != null && !collects.isEmpty()) {
            postparams.put("product_id", collects.get(position).getProduct_id());
        }
        // When collects is null or empty the request is still sent, only without a product_id; the
        // grid is not changed here, only by a later list result.
        requestManager.request("POST", "c=i&a=deleteFavProduct", postparams, "CollectListActivity");
        EventTracker.trackEvent(this, R.string.eventid_cancel_collect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.log("lisi", getResources().getString(R.string.login_success));
            loadCollectList();
        } else {
            showToast(R.string.error_reLogin);
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The bounds check ignores clicks that do not match the current list, for instance
            // while collects is still null.
            if (collects != null && position >= 0 && position < collects.size()) {
                EventTracker.trackEvent(this, R.string.eventid_collect_check_good_detail);
                EventTracker.trackEvent(this, R.string.eventid_good_detail, R.string.label_name_collect);
                Intent intent = new Intent();
                intent.putExtra("product_id", collects.get(position).getProduct_id());
                intent.putExtra("isSeckill", false);
                intent.setClass(CollectListActivity.this,
                        GoodsDetailsActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
