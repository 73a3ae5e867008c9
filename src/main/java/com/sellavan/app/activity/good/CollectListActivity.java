/*
 * Shows the user's favourited products in a two-column grid, with pull-to-refresh, a progress bar,
 * and an error or empty panel that is inflated from a ViewStub when first needed. loadData and
 * cancelCollect send requests through ApiClient.request, tagged "CollectListActivity", and return
 * at once. Replies arrive later as Message objects in onEventMainThread, where the what code
 * selects the screen state to show. The products field is shared by showProducts, deleteItemAt and
 * onItemClick, so grid positions and delete positions index the list shown last. A login-expired
 * message opens LoginActivity for a result, and onActivityResult reloads on success.
 */
package com.sellavan.app.activity.good;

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
import com.sellavan.app.listing.user.CollectListAdapter;
import com.sellavan.app.bean.CollectBean;
import com.sellavan.app.net.user.ApiClient;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, ErrorHintView.ErrorRefreshListener {

	/**
	 * These view fields are package-private so CollectListActivity_ViewBinding can assign them
	 * directly. They are null before that binding runs and after its unbind.
	 */
	SwipeRefreshLayout refreshLayout;
	TextView mTitleTv;
	ProgressBar mProgressBar;
	GridView gridView;
	ViewStub mErrorViewStub;

	private ErrorHintView errorHintView;

	private CollectListAdapter adapter;
	/**
	 * Holds the list from the latest showProducts call. It is null until the first result arrives,
	 * and deleteItemAt and onItemClick check positions against it.
	 */
	private List<CollectBean> products;
	private int columnWidth;
	private ApiClient apiClient;
	private ToastHelper<CollectListActivity> toaster;
	/**
	 * A single Intent is reused for every login redirect. putExtra on the same "from" key
	 * overwrites the old value, so repeated expiries do not pile up extras.
	 */
	private Intent intent = new Intent();

	// ---------------------------------------------------
	// / @section =================== overrides ====================
	// / @section - flow
	@Override
	protected int getLayoutId() {
		return R.layout.user_collect_view;
	}

	@Override
	protected void initPresenters() {
		toaster = new ToastHelper<CollectListActivity>(this);
		apiClient = ApiClient.getInstance();
	}

	/**
	 * Reads the bound view fields, so they must already be assigned. The column width computed
	 * here is passed to the adapter when showProducts first creates it.
	 */
	@Override
	protected void initViews() {
		mTitleTv.setText("我的收藏");
		// 手动设置刷新监听器
		refreshLayout.setColorSchemeResources(R.color.holo_red_light);
		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		refreshLayout.setOnRefreshListener(refreshListener);
		gridView.setOnItemClickListener(this);
		int space = this.getResources().getDimensionPixelSize(R.dimen.common_space_m) * 3;
		// Three gaps are subtracted: both edges and the middle. For example, a 1080 px screen with
		// 12 px spacing gives space 36 and columnWidth (1080 - 36) / 2 = 522; integer division
		// drops an odd leftover pixel.
		columnWidth = (this.getResources().getDisplayMetrics().widthPixels - space) / 2;
	}

	/**
	 * The first load shows the centre progress bar. Whichever result message comes back hides it.
	 */
	@Override
	protected void loadInitialData() {
		loadData(false);
	}

	// / @section ui events handler
	@Override
	public void back(View v) {
		this.finish();
	}

	SwipeRefreshLayout.OnRefreshListener refreshListener =
			new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh passes true so the centre progress bar stays hidden and the
					// swipe spinner serves as the indicator. showProducts or one of the error
					// paths stops the spinner.
					loadData(true);
				}
			};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK triggers a reload, whatever the requestCode. The only request started here
		// is 110 from onLoginExpired; a cancelled login only shows the re-login toast and leaves
		// the screen unchanged.
		if (resultCode == RESULT_OK) {
			LogUtil.log("applog",getResources().getString(R.string.login_success));
			loadData(false);
		} else {
			toaster.show(R.string.error_reLogin);
		}
	}

	@Override
	public void errorRefreshClick(View v) {
		// Retry from the error panel reloads with the progress bar visible.
		loadData(false);
	}

	// / @section network & data handler
	public void onEventMainThread(Message msg) {
		// Payloads differ by case: for 1, obj must hold a List<CollectBean>; for 10, 1103 and
		// 1104, obj is read as a String; cases 10 and 3 also read arg1. Codes not listed are
		// ignored.
		switch (msg.what) {
		case 1:
			showProducts(msg);
			break;
		case 0:
			showEmptyView();
			break;
		case 10:
			showNetworkError(msg);
			break;
		case 12:
			onLoginExpired();
			break;
		case 1103:
			showToastAndReload(msg);
			break;
		case 1104:
			showErrorMessage(msg);
			break;
		case 3: // 删除对应项
			deleteItemAt(msg);
			break;
		default:
			break;
		}
	}

	private void showToastAndReload(Message msg) {
		if (msg != null) {
			// The toast appears only when a message is present. The reload that follows runs
			// either way, so the grid is refetched from the server.
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
		loadData(false);
	}

	private void deleteItemAt(Message msg) {
		int position = msg.arg1;
		// arg1 is taken as a grid position. If no list has arrived yet or the position is out of
		// range, nothing is sent.
		if (products != null && position >= 0 && position < products.size()) {
			cancelCollect(products.get(position).getProduct_id());
		}
	}

	// / @section methods for/about network operation and network result
	private void loadData(boolean noprogresss) {
		if (!noprogresss) {
			showProgress();
		}
		// No parameters are sent. The result is not returned here; it comes back through
		// onEventMainThread.
		apiClient.request("GET", "c=i&a=getFavProductList", null, "CollectListActivity");
	}

	/**
	 * 跳转到登录界面
	 */
	private void onLoginExpired() {
		// Both indicators are cleared before leaving for the login screen, so neither is left
		// spinning when this screen returns.
		hideProgress();
		if(refreshLayout !=null){
			refreshLayout.setRefreshing(false);
		}
		toaster.show(R.string.error_login_exp);
		intent.putExtra("from", 1);
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 110);
	}

	/**
	 * 显示数据
	 *
	 * @param msg
	 */
	private void showProducts(Message msg) {
		hideProgress();
		// An earlier empty or network-error state may have left the panel showing and the list
		// hidden, so both are reversed here.
		if (errorHintView != null && errorHintView.rootView.getVisibility() == View.VISIBLE) {
			errorHintView.rootView.setVisibility(View.GONE);
		}
		if(refreshLayout != null) {
			if (refreshLayout.getVisibility() != View.VISIBLE) {
				refreshLayout.setVisibility(View.VISIBLE);
			}
			refreshLayout.setRefreshing(false);
		}
		// Unchecked cast: for what == 1, msg.obj must be a List<CollectBean>.
		products = (List<CollectBean>)msg.obj;
		// The adapter is created on the first result, once both data and columnWidth exist. Later
		// results swap in the new list.
		if (adapter == null) {
			adapter = new CollectListAdapter(this, products, columnWidth);
			gridView.setAdapter(adapter);
		} else {
			adapter.setData(products);
		}
		adapter.notifyDataSetChanged();
	}

	// / 取消收藏
	private void cancelCollect(String product_id) {
		// The progress bar shown here is hidden by whichever result message follows. The local
		// list is not changed here.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		apiClient.request("POST", "c=i&a=deleteFavProduct", params, "CollectListActivity");
		// The event is tracked as soon as the request is issued, not when it succeeds.
		EventTracker.trackEvent(this, R.string.eventid_cancel_collect);
	}

	// / 隐藏、显示进度
	private void hideProgress() {
		// Both progress helpers only change visibility when it differs, so repeated calls have no
		// effect.
		if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void showProgress() {
		if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	// / 提示错误信息
	private void showErrorMessage(Message msg) {
		hideProgress();
		toaster.show((String) msg.obj);
	}

	// / 隐藏列表，显示网络错误信息
	private void showNetworkError(Message msg) {
		hideProgress();
		hideRefreshLayout();
		toaster.show((String) msg.obj);

        initErrorView();
        errorHintView.rootView.setVisibility(View.VISIBLE);
		// arg1 == 1 selects the network icon; any other value selects the unknown-error icon.
		errorHintView.mErrorIcon.setImageResource(msg.arg1 == 1 ? R.drawable.error_network_iv
                : R.drawable.error_unknown_iv);
        errorHintView.mErrorBtn.setImageResource(R.drawable.error_network_btn);
		// The button is made clickable so a retry is possible. showEmptyView turns this off again.
		errorHintView.mErrorBtn.setClickable(true);
	}

	public void hideRefreshLayout() {
		if (refreshLayout != null && refreshLayout.getVisibility() != View.GONE) {
			// The spinner is stopped before hiding, so it is not still running when showProducts
			// makes the layout visible again.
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

        initErrorView();
        errorHintView.rootView.setVisibility(View.VISIBLE);
        errorHintView.mErrorIcon.setImageResource(R.drawable.list_is_empty_img);
        errorHintView.mErrorBtn.setImageResource(R.drawable.list_is_empty_tv_collect);
        // There is nothing to retry for an empty list, so the button stays inert.
        errorHintView.mErrorBtn.setClickable(false);
        Toast.makeText(this,"快去收藏喜爱的宝贝吧！",Toast.LENGTH_SHORT).show();
    }

    private void initErrorView() {
        // A ViewStub can be inflated only once; a second inflate throws. The panel is therefore
        // built on first use and reused afterwards.
        if (errorHintView == null) {
            errorHintView = new ErrorHintView(CollectListActivity.this, mErrorViewStub.inflate());
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        try {
            // The product_id at the tapped position is passed to GoodsDetailsActivity, with
            // isSeckill set to false.
            if (products != null && position >= 0 && position < products.size()) {
                EventTracker.trackEvent(this, R.string.eventid_collect_check_good_detail);
                Map<String, Object> m = new HashMap<String, Object>();
                m.put(getString(R.string.key_name_good_productId), products.get(position).getProduct_id());
                EventTracker.trackEvent(this, R.string.eventid_good_detail, R.string.label_name_collect, m);
                Intent i = new Intent();
                i.putExtra("product_id", products.get(position).getProduct_id());
                i.putExtra("isSeckill", false);
                i.setClass(CollectListActivity.this, GoodsDetailsActivity.class);
                startActivity(i);
            }
        }catch (Exception e){
            // Any exception from tracking or from starting the activity is printed, and the tap is
            // ignored.
            e.printStackTrace();
        }
	}
}
