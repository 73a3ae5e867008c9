package com.sellavan.app.view.user;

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
import com.sellavan.app.view.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	static class WeakHandler extends Handler {
		WeakReference<BindPhoneActivity> activityRef;

		WeakHandler(BindPhoneActivity activity) {
			activityRef = new WeakReference<BindPhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BindPhoneActivity activity = activityRef.get();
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

	private final String TAG = "BindPhoneActivity";
	private Button commitButton;
	private Button codeButton;
	Handler handler;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView titleView;
	private String phone;
	private String smsCode;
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
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void initViews() {
		commitButton = (Button) findViewById(R.id.btn_bing_commit);
		commitButton.setOnClickListener(this);
		codeButton = (Button) findViewById(R.id.btn_getcode);
		codeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		phoneInput = (EditText) findViewById(R.id.et_phone);
		codeInput = (EditText) findViewById(R.id.et_reg_smscode);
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
		phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ShowToast("请先填写手机号！");
			return false;
		}
		return true;
	}

	public boolean validateCode() {
		smsCode = codeInput.getText().toString();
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
				LogUtil.info("devuser", getResources().getString(R.string.login_success));
			} else {
				ShowToast(R.string.error_reLogin);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			if (validatePhone()) {
				sendSmsCode();
			}
			break;
		case R.id.btn_bing_commit:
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
		handler = new WeakHandler(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		PageTracker.release(TAG);
		super.onDestroy();
	}
}
