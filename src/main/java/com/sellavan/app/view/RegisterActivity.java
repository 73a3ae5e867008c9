/*
 * Drives phone-number sign-up. One screen sends requests for an SMS code and for registration, and
 * a weakly held Handler turns the results into UI work on the main thread. Both requests go
 * through postRegisterRequest, which hands ApiRequest the shared handler, this activity, TAG and a
 * trailing value of 2 alongside the listeners. The countdown field gates the code button: zero or
 * below restores it, while any positive value makes updateCodeButton post message 3, which
 * disables the button and schedules countdownRunnable. A successful registration stores the
 * returned account in the "userInfo" preferences, tags the device for push and replaces the login
 * flow with MainActivity.
 */
package com.sellavan.app.view;

import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sellavan.app.R;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.CommonUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.PasswordEncoder;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView;
	private EditText phoneInput, smsCodeInput, passwordInput, repeatPasswordInput;
	private Button getCodeButton;
	private Button commitButton;
	private String phone, smsCode, password, repassword;
	private final String TAG = "RegisterActivity";
	Handler handler;
	/**
	 * -1 means no countdown is running; it stays -1 until onCodeSent sets it, so the first press
	 * of the code button only restores the button.
	 */
	int countdown = -1;



	private void showToastMessage(Message msg) {
		ShowToast((String)msg.obj);
	}

	private void onCodeTick(Message msg) {
		updateCodeButton();
	}

	/**
	 * There are two outcomes. With countdown at -1 or 0 the button is reset and re-enabled. With
	 * any positive value, countdown is set to 20000 and message 3 carrying "20 秒" is queued, so
	 * the button is disabled later in startCountdown rather than here.
	 */
	private void updateCodeButton() {
		if (countdown <= 0) {
			getCodeButton.setText("获取验证码");
			getCodeButton.setEnabled(true);
			getCodeButton.setBackgroundResource(R.drawable.userinfo_set);
			return;
		} 
		countdown = 20000;
		Message msg = handler.obtainMessage();

		msg.what = 3;
		msg.obj = "20 秒";
		handler.sendMessage(msg);
	}

	Runnable countdownRunnable = new RegisterRunnable(this);

	/**
	 * Handles message 3: the label comes from msg.obj, and this one-second postDelayed is the only
	 * place countdownRunnable is scheduled.
	 */
	private void startCountdown(Message msg) {
		getCodeButton.setText((CharSequence)msg.obj);
		getCodeButton.setEnabled(false);
		getCodeButton.setBackgroundResource(R.color.transparent_crimson);
		handler.postDelayed(countdownRunnable, 1000);
	}

	/**
	 * Handles message 2: making countdown positive before calling updateCodeButton forces the
	 * disabling branch, so -1 becomes 20000 and message 3 follows.
	 */
	private void onCodeSent(Message msg) {
		countdown = 20000;
		updateCodeButton();
		String message = (String) msg.obj;
		ShowToast(message);
	}

	private void onRegisterResponse(Message msg) {
		String extra = (String) msg.obj;
		onRegisterSuccess(extra);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		handler = new RegisterHandler(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("注册");
		
		phoneInput = (EditText) findViewById(R.id.et_phone);
		smsCodeInput = (EditText) findViewById(R.id.et_reg_smscode);
		passwordInput = (EditText) findViewById(R.id.et_password);
		repeatPasswordInput = (EditText) findViewById(R.id.et_reg_repwd);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		commitButton = (Button) findViewById(R.id.btn_register_commit);

		getCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

	}

	/**
	 * Static, holding only a WeakReference, so queued messages don't keep a finished activity
	 * alive; once it is collected, get() returns null and the message is dropped. It dispatches on
	 * msg.what: 10 shows a toast, 2 means the code was sent, 1 is the registration result, 3
	 * starts the countdown and 4 is a tick.
	 */
	static class RegisterHandler extends Handler {

		WeakReference<RegisterActivity> activityRef;

		RegisterHandler(RegisterActivity act) {
			activityRef = new WeakReference<RegisterActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			RegisterActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case 10: act.showToastMessage(msg); break;
			case 2: act.onCodeSent(msg); break;
			case 1: act.onRegisterResponse(msg); break;
			case 3: act.startCountdown(msg); break;
			case 4: act.onCodeTick(msg); break;
			}
		}

	};
	
	public void submitRegister() {
		phone = phoneInput.getText().toString();
		smsCode = smsCodeInput.getText().toString();
		password = passwordInput.getText().toString();
		repassword = repeatPasswordInput.getText().toString();
		
		// Nothing is sent unless CommonUtil accepts all four fields; both password fields go out
		// encoded, while the SMS code is sent as typed.
		if (CommonUtil.checkRegisterInput(this, phone, smsCode, password, repassword)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			params.put("password", PasswordEncoder.encode(password));
			params.put("repassword", PasswordEncoder.encode(repassword));
			params.put("sms_code", smsCode);
			String url = "https://mi.mallapp.example/index.php?c=login&a=reg";
			postRegisterRequest(url, params);
		}
	}
	

	/**
	 * extras is parsed as JSON carrying user_id, username and phone; getString throws
	 * JSONException if any of them is absent.
	 */
	public void onRegisterSuccess(String extras) {
		
		Set<String> set = new HashSet<String>();
		// AndroidAPP设定
		set.add("AndroidAPP");
		
		JPushInterface.setTags(RegisterActivity.this, set, new RegisterTagCallback(RegisterActivity.this));
		
		SharedPreferences settings = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		try {
			JSONObject jObject = new JSONObject(extras);
			editor.putString("user_id", jObject.getString("user_id"));
			editor.putString("username", jObject.getString("username"));
			editor.putString("phone", jObject.getString("phone"));
			editor.putString("password", PasswordEncoder.encode(password));
			editor.putBoolean("isLogin", true);
			// commit sits inside the try, so a parse failure writes none of the puts, yet the code
			// below still runs and opens MainActivity.
			editor.commit();
		} catch (JSONException e) {
			TCAgent.onError(this, e);
			e.printStackTrace();
		}
		// Finishes the login screen through its static instance, so it is removed from the back
		// stack before MainActivity starts.
		LoginActivity.instance.finish();
		Intent i = new Intent();
		i.setClass(RegisterActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}
	
	
	public void postRegisterRequest(String url, Map<String, String> params) {
		ApiRequest api = new ApiRequest(1, url, params, 
				new RegisterSuccessListener(this,url), new RegisterErrorListener(this),
				handler, this, TAG, 2);
	}
	
	/**
	 * Only emptiness is checked here; the phone number is the sole parameter and goes through the
	 * same postRegisterRequest path as registration.
	 */
	public void requestSmsCode() {
		phone = phoneInput.getText().toString();
		LogUtil.debug("Tag", "getcode " + phone);
		if (phone == null || phone.equals("")){
			ToastHelper.show(RegisterActivity.this, "请输入正确的手机号码！");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			String codeUrl = "http://mi.mallapp.example/index.php?c=login&a=regSmsVerify";
			postRegisterRequest(codeUrl, params);
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_commit: 
			submitRegister(); 
			break;
		case R.id.btn_getcode: 
			// Runs before the request; with no countdown active, it only re-enables the button.
			updateCodeButton();
			requestSmsCode(); 
			break;

		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		// Puts countdown back to -1 so any later updateCodeButton call takes the reset branch.
		countdown = -1;
		PageTracker.release(TAG);
		super.onDestroy();
	}


}
