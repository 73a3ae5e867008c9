/*
 * Shows products the user has recently viewed, in a two-column grid with pull-to-refresh, a
 * "clear" button in the title bar, and an error or empty panel inflated from a ViewStub. The
 * viewed products are kept locally by FootPrintStore. loadData reads the stored product ids and,
 * when there are any, asks ShopApiClient for all of those products in one batch request; with none
 * it shows the empty state without sending anything. Replies arrive as Message objects in
 * onEventMainThread, where the what code selects the state. The clear button is shown only with a
 * product list and is hidden in the error and empty states.
 */
package com.sellavan.app.activity.good;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.good.FootPrintAdapter;
import com.sellavan.app.bean.product.ProductInfo;
import com.sellavan.app.bean.product.ProductLiveBean;
import com.sellavan.app.net.shop.ShopApiClient;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.util.FootPrintStore;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootPrintListActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, ErrorHintView.ErrorRefreshListener {

	/**
	 * Package-private so FootPrintListActivity_ViewBinding can assign these fields. They are null
	 * before binding and after unbind.
	 */
	SwipeRefreshLayout refreshLayout;
	TextView mTitleTv;
	ProgressBar mProgressBar;
	GridView gridView;
	TextView rightBtn;

	ViewStub viewStubError;

	private ErrorHintView errorHintView;

	private FootPrintAdapter adapter;
	private int columnWidth;
	/**
	 * Fetched on first use in loadData. It stays null if every load so far found no stored ids.
	 */
	private ShopApiClient apiClient;
	private ToastHelper<FootPrintListActivity> toaster;

	/**
	 * A single map is reused for every request, and product_ids is overwritten each time.
	 */
	private Map<String, String> requestParams;


	// ---------------------------------------------------
	// / @section =================== overrides ====================
	// / @section - flow
	@Override
	protected int getLayoutId() {
		return R.layout.user_collect_view;
	}

	@Override
	protected void initPresenters() {
		toaster = new ToastHelper<FootPrintListActivity>(this);
	}

	@Override
	protected void initViews() {
		mTitleTv.setText("我的足迹");
		rightBtn.setText("清空");
		// 手动设置刷新监听器
		refreshLayout.setColorSchemeResources(R.color.holo_red_light);
		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

		refreshLayout.setOnRefreshListener(refreshListener);

		gridView.setOnItemClickListener(this);
		int space = this.getResources().getDimensionPixelSize(R.dimen.common_space_m) * 3;
		// Two columns with three gaps subtracted. For example, 720 px with 8 px spacing gives (720
		// - 24) / 2 = 348.
		columnWidth = (this.getResources().getDisplayMetrics().widthPixels - space) / 2;
		// The adapter is built here with no data, so showProducts, confirmClearHistory and
		// onItemClick all find it non-null.
		adapter = new FootPrintAdapter(this, columnWidth);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void loadInitialData() {
		loadData(false);
	}

	// / @section ui events handler
	@Override
	public void back(View v) {
		this.finish();
	}

	public void OnClick(View v){
		// The binding routes clicks on tv_right_btn here; any other id is ignored.
		if(v.getId() == R.id.tv_right_btn){
			confirmClearHistory();
		}
	}

	private void confirmClearHistory(){
		new AlertDialog.Builder(this).setMessage("是否要清空浏览足迹？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The store is cleared first, then the adapter's data is dropped and the
						// empty panel shown. Choosing cancel only dismisses the dialog.
						FootPrintStore.clear();
						if(adapter != null){
							adapter.setData(null);
						}
						showEmptyView();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	SwipeRefreshLayout.OnRefreshListener refreshListener =
			new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Refresh skips the centre progress bar; the swipe spinner is the indicator.
					loadData(true);
				}
			};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads; the only request started here is 110 from onLoginExpired. Any
		// other result only shows a toast.
		if (resultCode == RESULT_OK) {
			LogUtil.log("applog",getResources().getString(R.string.login_success));
			loadData(false);
		} else {
			toaster.show(R.string.error_reLogin);
		}
	}

	@Override
	public void errorRefreshClick(View v) {
		loadData(false);
	}

	// / @section network & data handler
	public void onEventMainThread(Message msg) {
		switch (msg.what) {
		case 1:
			showProducts(msg);
			break;
		case 0:
			showEmptyView();
			break;
		// Codes 400 and 10 both lead to the error panel. Other unlisted codes are ignored.
		case 400:
		case 10:
			showError(msg);
			break;
		case 12:
			onLoginExpired();
			break;
		default:
			break;
		}
	}


	// / @section methods for/about network operation and network result
	private void loadData(boolean noprogresss) {
		// If there are no ids, the progress bar shown here is hidden again at once by
		// showEmptyView.
		if (!noprogresss) {
			showProgress();
		}
		String productIds = FootPrintStore.getProductIds();
		if(productIds == null){
			// 没有足迹，显示空页面
			showEmptyView();
			return;
		}

		if(apiClient == null) {
			apiClient = ShopApiClient.getInstance();
		}

		if(requestParams == null){
			requestParams = new HashMap<String,String>();
		}

		// The value is sent exactly as FootPrintStore returned it.
		requestParams.put("product_ids",productIds);

		// The request returns at once; products arrive later through onEventMainThread.
		apiClient.request("GET", "c=shop&a=getProductBatch",requestParams, "FootPrintListActivity");
	}

	/**
	 * 跳转到登录界面
	 */
	private void onLoginExpired() {
		hideProgress();

		if(refreshLayout != null){
			refreshLayout.setRefreshing(false);
		}

		toaster.show(R.string.error_login_exp);
		// Opens the login screen with "from" set to 1 and request code 110, which onActivityResult
		// handles.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("from", 1);
		startActivityForResult(intent, 110);
	}

	/**
	 * 显示数据
	 *
	 * @param msg
     */
	private void showProducts(Message msg) {
		hideProgress();

		if(errorHintView != null && errorHintView.rootView.getVisibility() == View.VISIBLE){
			errorHintView.rootView.setVisibility(View.GONE);
		}

		if(refreshLayout != null) {
			if (refreshLayout.getVisibility() != View.VISIBLE) {
				refreshLayout.setVisibility(View.VISIBLE);
			}
			refreshLayout.setRefreshing(false);
		}

		// The clear button reappears here after an error or empty state hid it.
		showRightButton();
		// Unchecked cast: for what == 1, msg.obj must hold a List<ProductLiveBean>. onItemClick
		// reads the same data back as ProductInfo.
		List<ProductLiveBean> products = (List<ProductLiveBean>) msg.obj;
		adapter.setData(products);
		adapter.notifyDataSetChanged();
	}

	// / 隐藏、显示进度
	private void hideProgress() {
		if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void showProgress() {
		if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	// / 隐藏列表，显示错误信息
	private void showError(Message msg) {
		hideProgress();
		hideRefreshLayout();
		// The clear button is hidden while no products are on screen.
		hideRightButton();
		toaster.show((String) msg.obj);

		initErrorView();
		errorHintView.rootView.setVisibility(View.VISIBLE);
		// arg1 == 1 selects the network icon; any other value selects the unknown-error icon.
		errorHintView.mErrorIcon.setImageResource(msg.arg1 == 1 ? R.drawable.error_network_iv
                : R.drawable.error_unknown_iv);
        errorHintView.mErrorBtn.setImageResource(R.drawable.error_network_btn);
		// The button is made clickable so a retry reaches errorRefreshClick. showEmptyView turns
		// this off.
		errorHintView.mErrorBtn.setClickable(true);
	}

	public void hideRefreshLayout() {
		if (refreshLayout != null && refreshLayout.getVisibility() != View.GONE) {
			// The spinner is stopped before hiding, so it is not still running when showProducts
			// shows the layout again.
			refreshLayout.setRefreshing(false);
			refreshLayout.setVisibility(View.GONE);
		}
	}

    /**
     * 显示空View
     */
    private void showEmptyView() {
        hideProgress();
        hideRefreshLayout();
		hideRightButton();

        initErrorView();
        errorHintView.rootView.setVisibility(View.VISIBLE);
        errorHintView.mErrorIcon.setImageResource(R.drawable.list_is_empty_img);
        errorHintView.mErrorBtn.setImageResource(R.drawable.list_is_empty_tv_footprint);
        // The button is disabled because an empty history has nothing to retry.
        errorHintView.mErrorBtn.setClickable(false);
        // The literal 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(this,"快去浏览喜爱的宝贝吧！",0).show();
    }

    private void initErrorView() {
        // A ViewStub inflates only once and throws on a second call, so the panel is built on
        // first need and reused.
        if (errorHintView == null) {
            errorHintView = new ErrorHintView(FootPrintListActivity.this, viewStubError.inflate());
        }
    }

	private void showRightButton(){
		if(rightBtn != null && rightBtn.getVisibility() != View.VISIBLE){
			rightBtn.setVisibility(View.VISIBLE);
		}
	}

	private void hideRightButton(){
		if(rightBtn != null && rightBtn.getVisibility() != View.GONE){
			rightBtn.setVisibility(View.GONE);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        try {
            // initViews always sets the adapter, so this check matters only if a tap arrives
            // before initViews has run.
            if (adapter != null) {
                // There is no bounds check here: a bad position or missing data throws and ends in
                // the catch below.
                ProductInfo product = adapter.getData().get(position) ;
                Intent i = new Intent();
                i.putExtra("product_id", product.getProduct_id());
                i.putExtra("isSeckill", false) ;
                i.setClass(FootPrintListActivity.this, GoodsDetailsActivity.class);
                startActivity(i);
            }
        }catch (Exception e){
            // The exception is printed and the tap does nothing.
            e.printStackTrace();
        }
	}
}
