/*
 * Binds a phone number to the account in two steps. The get-code button checks the phone and posts
 * a bindSmsVerify request, and the commit button checks the phone and the code and posts
 * bindPhone. Both go through sendRequest, which gives ApiRequest the URL, the parameters, the
 * listeners and this screen's handler. The handler then acts on the message code: 1 closes with
 * RESULT_OK, 12 opens login, and 0 and 10 show a toast. validatePhone and validateCode fill the
 * fields that the request builders read, so they must run first.
 */
package com.sellavan.app.activity.user;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UserInfoBindPhoneActivity extends BaseActivity {

	/**
	 * Holds the activity weakly, so a message that arrives after the screen is gone is dropped and
	 * does not keep it alive.
	 */
	static class WeakHandler extends Handler {
		WeakReference<UserInfoBindPhoneActivity> activityRef;

		WeakHandler(UserInfoBindPhoneActivity activity) {
			activityRef = new WeakReference<UserInfoBindPhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserInfoBindPhoneActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					activity.handleResult(msg);
					break;
				case 10:
					activity.handleLoadError(msg);
					break;
				case 1:
					activity.handleSuccess(msg);
					break;
				case 12:
					activity.handleLoginExpired(msg);
					break;
				}
			}
		}
	}

	/**
	 * Passed to every ApiRequest and released in onDestroy, so the two uses must stay the same
	 * string.
	 */
	private final String TAG = "BindPhoneActivity";
	Button btnGetCode;
	Handler handler;
	EditText et_phone;
	EditText et_reg_smscode;
	TextView mTitleTv;
	/**
	 * Filled only by validatePhone; sendSmsCode and bindPhone read it, so they see the value that
	 * was just checked.
	 */
	private String phone;
	private String smsCode;
	/**
	 * A single Intent is reused for every login launch, and its "from" extra is overwritten each
	 * time.
	 */
	private Intent intent = new Intent();

	private void handleLoginExpired(Message msg) {
		ShowToast(R.string.error_login_exp);
		intent.putExtra("from", 1);
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 110);
	}

	private void handleLoadError(Message msg) {
		ShowToast((String) msg.obj);
	}

	private void handleSuccess(Message msg) {
		ShowToast((String) msg.obj);
		// RESULT_OK tells the calling screen that the bind succeeded before this one closes.
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void initViews() {
		ButterKnife.bind(this);
		mTitleTv.setText("");
	}

	private void handleResult(Message msg) {
		ShowToast((String) msg.obj);
	}

	private void bindPhone() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("bind_msgcode", smsCode);
		sendRequest("http://api.shop.example/index.php?c=i&a=bindPhone", map);

	}
	public void sendRequest(String url,Map<String,String> params){
		new ApiRequest(1, url, params,new BindPhoneSuccessListener(this,url),
				new BindPhoneErrorListener(this), handler, this, TAG,
				1);
	}
	public boolean validatePhone() {
		phone = et_phone.getText().toString();
		// Only empty input is rejected; the format of the number is not checked here.
		if (TextUtils.isEmpty(phone)) {
			ShowToast("请先填写手机号！");
			return false;
		}
		return true;
	}

	public boolean validateCode() {
		smsCode = et_reg_smscode.getText().toString();
		if (TextUtils.isEmpty(smsCode)) {
			ShowToast("");
			return false;
		}
		return true;
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * 获取验证码
	 */
	public void sendSmsCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		sendRequest("http://api.shop.example/index.php?c=i&a=bindSmsVerify", map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 110:
			if (resultCode == Activity.RESULT_OK) {
				// A successful re-login is only logged. The bind is not retried, so the user must
				// tap again.
				LogUtil.info("devuser", getResources().getString(R.string.login_success));
			} else {
				ShowToast(R.string.error_reLogin);
			}
			break;
		}
	}

	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			if (validatePhone()) {
				sendSmsCode();
			}
			break;
		case R.id.btn_bing_commit:
			// && short-circuits: with no phone, the code is never read and only the phone toast
			// shows.
			if (validatePhone() && validateCode()) {
				bindPhone();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bingphone_activity);
		// Created before any click can reach sendRequest, which passes this handler to ApiRequest.
		handler = new WeakHandler(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Released under the same TAG the requests were made with.
		PageTracker.release(TAG);
		super.onDestroy();
	}
}
