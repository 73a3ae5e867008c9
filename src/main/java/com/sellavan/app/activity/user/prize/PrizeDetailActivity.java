/*
 * Shows a single prize record. The record is requested by id through PrizeRequestManager, and
 * onEventMainThread receives code 0 with a PrizeDetailBean, 10 with an error text, or 12 when
 * login is needed. The detail handler replaces empty text fields with one fixed placeholder,
 * writes the fields into the views, and loads the prize image through Universal Image Loader.
 * After a successful login (request 110), the same record is fetched again.
 */
package com.sellavan.app.activity.user.prize;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.prize.PrizeDetailBean;
import com.sellavan.app.net.request.PrizeRequestManager;
import com.sellavan.app.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖品详情
 * 
 */
public class PrizeDetailActivity extends BaseActivity {

	/**
	 * Releases whatever PageTracker holds under this screen's tag before the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		PageTracker.release(logTag);
		super.onDestroy();
	}
	/**
	 * Tags every request sent from this screen and is the key that onDestroy releases from
	 * PageTracker.
	 */
	private final String logTag = "PrizeDetailActivity";
	private TextView nameView;
	private TextView numView;
	private TextView priceView;
	private TextView carrierView;
	private TextView orderIdView;
	private TextView receiverView;
	private TextView mobileView;
	private TextView addressView;
	private TextView titleView;
	private ImageView figureView;
	private ProgressBar progressBar;

	/** 中奖记录id */
	private String prizeRecordId;
	/** 奖品详情信息 */
	PrizeDetailBean prizeDetail;

	/**
	 * Created on first need and reused on later re-logins, so extras from an earlier attempt stay
	 * on it.
	 */
	Intent loginIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizedetail_activity);
		// The id may be absent, and loadPrizeDetail then sends the request without
		// prize_record_id.
		prizeRecordId = getIntent().getStringExtra("prize_record_id");
		initViews();
		loadPrizeDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110) {
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.log("xiaoming",
						getResources().getString(R.string.login_success));
				loadPrizeDetail();
			} else {
				showToast(R.string.error_reLogin);
			}
		}
	}

	/**
	 * 处理请求结果消息
	 * 
	 * @param msg
	 */
	@Override
	public void onEventMainThread(Message msg) {
		switch (msg.what) {
		case 0:
			showPrizeDetail(msg);
			break;
		case 10:
			hideProgressAndShowError(msg);
			break;
		case 12:
			gotoLogin();
			break;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("\u5956\u54c1\u8be6\u60c5");
		nameView = (TextView) findViewById(R.id.tv_prize_name);
		numView = (TextView) findViewById(R.id.tv_prize_num);
		priceView = (TextView) findViewById(R.id.tv_prize_price);
		carrierView = (TextView) findViewById(R.id.tv_prize_carrierId);
		orderIdView = (TextView) findViewById(R.id.tv_prize_orderId);
		receiverView = (TextView) findViewById(R.id.tv_prize_receiver);
		mobileView = (TextView) findViewById(R.id.tv_prize_mobile);
		addressView = (TextView) findViewById(R.id.tv_prize_address);
		figureView = (ImageView) findViewById(R.id.iv_prize_img);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		figureView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	private void hideProgressAndShowError(Message msg) {
		progressBar.setVisibility(View.GONE);
		showToast((String) msg.obj);
	}

	private void loadPrizeDetail() {
		// The progress bar stays up until a detail or error message hides it. A code 12 reply
		// leaves it visible.
		progressBar.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		if (prizeRecordId != null) {
			params.put("prize_record_id", prizeRecordId);
		}
		PrizeRequestManager.getInstance().request("GET",
				"c=i&a=getMyPrize", params, logTag);
	}

	private void showPrizeDetail(Message msg) {
		progressBar.setVisibility(View.GONE);
		// msg.obj must be a PrizeDetailBean whose text getters return non-null values, since each
		// one is compared with equals.
		prizeDetail = (PrizeDetailBean) msg.obj;
		// 详情的"暂无"由app端控制
		if (prizeDetail.getName().equals("")) {
			prizeDetail.setName("\u6682\u65e0");
		}
		if (prizeDetail.getTransport_name().equals("")) {
			prizeDetail.setTransport_name("\u6682\u65e0");
		}
		if (prizeDetail.getTransport_no().equals("")) {
			prizeDetail.setTransport_no("\u6682\u65e0");
		}
		if (prizeDetail.getReceiver().equals("")) {
			prizeDetail.setReceiver("\u6682\u65e0");
		}
		if (prizeDetail.getPhone().equals("")) {
			prizeDetail.setPhone("\u6682\u65e0");
		}
		if (prizeDetail.getAddress().equals("")) {
			prizeDetail.setAddress("\u6682\u65e0");
		}
		// Name, count and price get fixed label prefixes. Carrier, waybill, receiver, phone and
		// address are shown without labels.
		String name = "\u5956\u54c1\u540d\u79f0\uff1a" + prizeDetail.getName();
		String num = "\u6570\u91cf\uff1ax " + prizeDetail.getNums();
		String price = "\u4ef7\u683c\uff1a\uffe5 " + prizeDetail.getPrice();

		nameView.setText(name);
		numView.setText(num);
		priceView.setText(price);
		carrierView.setText(prizeDetail.getTransport_name());
		orderIdView.setText(prizeDetail.getTransport_no());
		receiverView.setText(prizeDetail.getReceiver());
		mobileView.setText(prizeDetail.getPhone());
		addressView.setText(prizeDetail.getAddress());

		progressBar.setVisibility(View.GONE);

		// The image URL becomes the view's tag and is loaded with PageTracker's shared display
		// options. With no URL, the image view is left untouched.
		if (prizeDetail.getFigure() != null) {
			figureView.setTag(prizeDetail.getFigure());
			ImageViewAware imageAware = new ImageViewAware(figureView, false);
			ImageLoader.getInstance().displayImage(
					prizeDetail.getFigure(), imageAware, PageTracker.defaultOptions);
		}
	}

	@Override
	public void back(View v) {
		super.back(v);
	}

	private void gotoLogin() {
		showToast(R.string.error_login_exp);
		if (loginIntent == null) {
			loginIntent = new Intent();
		}
		// The "from" extra of 1 goes to LoginActivity under request code 110, whose result
		// onActivityResult handles.
		loginIntent.putExtra("from", 1);
		loginIntent.setClass(PrizeDetailActivity.this, LoginActivity.class);
		startActivityForResult(loginIntent, 110);
	}
}
