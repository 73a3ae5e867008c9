/*
 * Lists the user's prizes in a vertical RecyclerView and opens PrizeDetailActivity for a tapped
 * row. loadPrizes asks PrizeRequestManager for the list with "nums" set to 100. onEventMainThread
 * then switches among the empty view, the list and error toasts by message code, or starts login
 * on code 12. showPrizes sets the prizes field and onItemClick reads it, so row positions index
 * the last list received.
 */
package com.sellavan.app.activity.user.prize;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.recycler.ListRecyclerAdapter;
import com.sellavan.app.bean.prize.PrizeBean;
import com.sellavan.app.net.request.PrizeRequestManager;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row taps arrive in onItemClick, where the position indexes prizes.
 */
public class PrizeListActivity extends BaseActivity implements
		OnItemClickListener {
	/**
	 * Tags this screen's requests and is the key released from PageTracker in onDestroy.
	 */
	private final String logTag = "PrizeListActivity";
	private RecyclerView prizeList;
	private LinearLayout emptyView;
	private ProgressBar progressBar;

	private ListRecyclerAdapter<PrizeBean> prizeAdapter;
	private List<PrizeBean> prizes;

	private Intent detailIntent;

	@Override
	protected void onDestroy() {
		PageTracker.release(logTag);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_prize_view);
		initViews();
		loadPrizes();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 110:
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.log("xiaoming",
						getResources().getString(R.string.login_success));
				loadPrizes();
			} else {
				showToast(R.string.error_reLogin);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(Message msg) {
		switch (msg.what) {
		case 0:// 接口返回为空
			showEmptyView();
			break;
		case 1:// 成功获取奖品列表
			showPrizes(msg);
			break;
		case 9:// 获得奖品列表失败
			showLoadError(msg);
			break;
		case 10:// 错误信息提示
			hideListAndShowError(msg);
			break;
		case 12:// 亲爱的，请先登录
			gotoLogin();
			break;
		}
	}

	/** 初始化布局View */
	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("\u6211\u7684\u5956\u54c1");
		prizeList = (RecyclerView) findViewById(R.id.recyclerView_prize);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		prizeList.setLayoutManager(layoutManager);
		int space = getResources().getDimensionPixelSize(
				R.dimen.common_space_m);
		SpacesItemDecoration spaceDecoration = new SpacesItemDecoration(this, space);
		prizeList.addItemDecoration(spaceDecoration);
		// The list and the empty view both start hidden, so only the progress bar shows until the
		// first reply.
		prizeList.setVisibility(View.GONE);

		emptyView = (LinearLayout) findViewById(R.id.iv_no_resource_iv);
		emptyView.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.progress_prize);
		// The adapter starts with prizes still null, and showPrizes hands it the received list
		// through setData.
		prizeAdapter = new ListRecyclerAdapter<PrizeBean>(
				prizes, this, null);
		prizeList.setAdapter(prizeAdapter);
	}

	/**
	 * Unlike showLoadError, this hides the list and the empty view as well as the progress bar.
	 */
	private void hideListAndShowError(Message msg) {
		prizeList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		showToast((String) msg.obj);
	}

	/** 加载奖品列表 */
	private void loadPrizes() {
		progressBar.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		// One request asks for 100 entries, and no further pages are loaded.
		params.put("nums", "100");
		PrizeRequestManager.getInstance().request("GET", "c=i&a=getMyPrizeList",
				params, logTag);
	}

	/**
	 * Only the progress bar is hidden, so whatever the list or empty view showed before stays on
	 * screen.
	 */
	private void showLoadError(Message msg) {
		progressBar.setVisibility(View.GONE);
		showToast((String) msg.obj);
	}

	/** 跳转至登录页 */
	private void gotoLogin() {
		showToast(R.string.error_login_exp);
		// If a row was tapped earlier, that same intent is reused. setClass redirects it to
		// LoginActivity, and its prize_record_id extra stays on it.
		if (detailIntent == null) {
			detailIntent = new Intent();
		}
		detailIntent.putExtra("from", 1);
		detailIntent.setClass(PrizeListActivity.this, LoginActivity.class);
		startActivityForResult(detailIntent, 110);
	}

	/** 显示奖品列表 */
	private void showPrizes(Message msg) {
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		prizeList.setVisibility(View.VISIBLE);
		// msg.obj must be a List of PrizeBean. onItemClick reads rows from this same list.
		prizes = (List<PrizeBean>) msg.obj;
		prizeAdapter.setData(prizes);
	}

	private void showEmptyView() {
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		prizeList.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Each tap builds a fresh intent carrying that row's prize record id. Request code 1 has
		// no case in onActivityResult.
		detailIntent = new Intent(this, PrizeDetailActivity.class);
		detailIntent.putExtra("prize_record_id", prizes
				.get(position).getPrize_record_id());

		startActivityForResult(detailIntent, 1);
	}

	@Override
	public void back(View v) {
		finish();
	}

}
