/*
 * Shows one electronic ticket: its code split into groups, a status marker and a QR image.
 * initPresenter reads ticket_id from the launching intent, and loadData shows the loader and sends
 * the getTicket request tagged "TicketDetailActivity". onEventMainThread reacts by Message code: 1
 * renders the ticket, 0 and 9 finish the screen, and 10 shows an inflated error view whose retry
 * calls loadData. Code 12 opens LoginActivity for request 110, and a successful result reloads.
 * ticketDetail holds the last rendered reply and gates taps on the QR image.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.ticket.TicketDetailBean;
import com.sellavan.app.net.ticket.TicketRequester;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.HashMap;
import java.util.Map;

public class TicketDetailActivity extends BasicActivity implements ErrorHintView.ErrorRefreshListener {

	TextView mTitleTv;
	TextView ticketCode;
	ImageView ticketQRCode;
	ImageView ticketStatus;
	ProgressBar loaderProgressBar;
	ViewStub mErrorViewStub;
	private ErrorHintView errorHintView;

	private String ticketId;
	private TicketDetailBean ticketDetail;

	private Intent intent;

	private ToastHelper<TicketDetailActivity> toaster;

	/**
	 * One placeholder serves loading, empty url and failure; images are cached in memory and on
	 * disk, and EXIF orientation is respected.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.new_img_loading_3)
			.showImageForEmptyUri(R.drawable.new_img_loading_3).showImageOnFail(R.drawable.new_img_loading_3)
			.displayer(new SimpleBitmapDisplayer()).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ticket_detail_view;
	}

	private void showNoTicketAndExit() {
		hideLoader();
		toaster.show("没有此票相关信息");
		finish();
	}

	/**
	 * Uses request code 110 so onActivityResult can reload after a successful login.
	 */
	private void showLoginExpired() {
		toaster.show(R.string.error_login_exp);
		intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 110);
	}

	private void showError(Message msg) {
		hideLoader();
		ensureErrorView();
		errorHintView.rootView.setVisibility(View.VISIBLE);
		// arg1 == 1 selects the network-error icon; any other value shows the generic one.
		int resourceId = msg.arg1 == 1 ? R.drawable.error_network_iv : R.drawable.error_unknown_iv;
		errorHintView.mErrorIcon.setImageResource(resourceId);
		errorHintView.mErrorBtn.setImageResource(R.drawable.error_network_btn);
		errorHintView.mErrorBtn.setEnabled(true);
		Object obj = msg.obj;
		if (obj != null) {
			Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
		}
	}

	private void showErrorAndFinish(Message msg) {
		hideLoader();
		Object obj = msg.obj;
		if (obj != null) {
			Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	private void showTicketDetail(Message msg) {
		hideLoader();
		// A successful reply after a retry hides the error view if it was inflated and shown.
		if (errorHintView != null) {
			if (errorHintView.rootView.getVisibility() == View.VISIBLE) {
				errorHintView.rootView.setVisibility(View.GONE);
			}
		}
		ticketDetail = (TicketDetailBean) msg.obj;
		// A null bean keeps whatever was shown before, with the loader already hidden.
		if (ticketDetail == null) {
			return;
		}

		String code = ticketDetail.getQrcode();
		StringBuffer ticketcode = new StringBuffer();
		try {
			// Groups the code as 4, 4 and the rest, so "123456789012" becomes "1234 5678 9012";
			// substring exceptions are caught and the code is appended as is.
			ticketcode.append(code.substring(0, 4));
			ticketcode.append(" ");
			ticketcode.append(code.substring(4, 8));
			ticketcode.append(" ");
			ticketcode.append(code.substring(8, code.length()));
		} catch (Exception e) {
			e.printStackTrace();
			ticketcode.append(code);
		}

		ticketCode.setText(ticketcode.toString());
		// Status "1" hides the ticketStatus image and is also the only value that lets a tap open
		// the QR full screen.
		if ("1".equals(ticketDetail.getStatus())) {
			ticketStatus.setVisibility(View.GONE);
		} else {
			ticketStatus.setVisibility(View.VISIBLE);
		}

		ImageViewAware imageAware = new ImageViewAware(ticketQRCode, false);
		ImageLoader.getInstance().displayImage(ticketDetail.getQrcode_url(), imageAware, displayOptions);
	}

	private void ensureErrorView() {
		// A ViewStub can inflate only once, so the ErrorHintView is built on first use and reused
		// afterwards.
		if (errorHintView == null) {
			errorHintView = new ErrorHintView(this, mErrorViewStub.inflate());
		}
	}
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.ticket_QR_Code:
			// Taps before a ticket has loaded do nothing. Status "1" opens ImageShowActivity with
			// the QR url and type "ticket"; other statuses only toast.
			if (ticketDetail != null) {
				if ("1".equals(ticketDetail.getStatus())) {
					intent = new Intent(this, ImageShowActivity.class);
					intent.putExtra("url", ticketDetail.getQrcode_url());
					intent.putExtra("imgType", "ticket");
					startActivity(intent);
				} else {
					Toast.makeText(this, "此票已被使用！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void back(View view) {
		super.back(view);
	}

	@Override
	public void errorRefreshClick(View view) {
		// Retry reruns the same request, and loadData shows the loader again.
		loadData();
	}

	/**
	 * 处理登陆事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110) {
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.info("yueshan", getResources().getString(R.string.login_success));
				loadData();
			} else {
				toaster.show(R.string.error_reLogin);
			}
		}
	}

	@Override
	protected void onDestroy() {

		PageTracker.release("TicketDetailActivity");
		super.onDestroy();
	}

	public void onEventMainThread(Message msg) {
		switch (msg.what) {
		case 1:
			showTicketDetail(msg);
			break;
		case 0:
			showNoTicketAndExit();
			break;
		case 12:
			showLoginExpired();
			break;
		case 10:
			showError(msg);
			break;
		case 9:
			showErrorAndFinish(msg);
			break;
		}
	}
    @Override
    protected void loadData() {
       if (loaderProgressBar != null && loaderProgressBar.getVisibility() != View.VISIBLE){
		   loaderProgressBar.setVisibility(View.VISIBLE);
	   }

		Map<String, String> params = new HashMap<>();
		// Without a ticket_id extra the request is still sent, just with no ticket_id parameter.
		if (ticketId != null) {
			params.put("ticket_id",ticketId);
		}
		TicketRequester.getInstance().request("GET", "c=i&a=getTicket", params,"TicketDetailActivity");
	}

	@Override
	protected void initPresenter() {
		toaster = new ToastHelper<>(this);

		Intent intent = getIntent();
		ticketId = intent.getStringExtra("ticket_id");
	}

	@Override
	protected void initView() {
		mTitleTv.setText("电子票详情");
		ticketStatus.setVisibility(View.GONE);
	}

	public void hideLoader() {
		// Calling this twice changes nothing, and every reply handler calls it first.
		if (loaderProgressBar != null && loaderProgressBar.getVisibility() != View.GONE) {
			loaderProgressBar.setVisibility(View.GONE);
		}
	}
}
