/*
 * Changes the signed-in user's password: the form's three fields are validated, then the old and
 * new passwords are sent encoded, and a weakly held Handler routes the outcome back. Message 1
 * means success, which clears stored session data and sends the user to LoginActivity. Message 12
 * means the login expired and opens LoginActivity for a result with request code 110, while
 * messages 2 and 10 show the string in msg.obj as a toast. onActivityResult closes that 110 loop
 * by logging on success or showing a warning on any other result.
 */
package com.sellavan.app.view;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.CommonUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.app.util.SessionUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

	private Button saveButton;
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	private TextView titleView;
	Handler handler;
	private String oldPassword, newPassword, confirmPassword;
	private final String TAG = "ResetPwdActivity";

	/**
	 * Request code 110 is matched again in onActivityResult.
	 */
	private void onLoginExpired(Message msg) {
		ShowToast(R.string.error_login_exp);
		Intent i = new Intent();
		i.setClass(ResetPwdActivity.this, LoginActivity.class);
		startActivityForResult(i, 110);
	}

	/**
	 * Holds the activity weakly, so a message that arrives after the activity is gone is dropped.
	 */
	static class ResetPwdHandler extends Handler {
		WeakReference<ResetPwdActivity> activityRef;

		public ResetPwdHandler(ResetPwdActivity act) {
			activityRef = new WeakReference<ResetPwdActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			ResetPwdActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case 12:
				act.onLoginExpired(msg);
				break;
			case 1:
				act.onResetResponse(msg);
				break;
			case 2:
				act.showErrorToast(msg);
				break;
			case 10:
				act.showToastMessage(msg);
				break;
			
			}

		}
	}

	private void initViews() {
		saveButton = (Button) findViewById(R.id.btn_reset_save);
		saveButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("修改密码");
		oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_newpwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_qrpwd);
	}

	private void showToastMessage(Message msg) {
		ShowToast((String)msg.obj);
	}
	
	private void submitPasswordChange() {

		oldPassword = oldPwdInput.getText().toString();
		newPassword = newPwdInput.getText().toString();
		confirmPassword = confirmPwdInput.getText().toString();
		
		// The confirmation value is never sent; only checkResetPwdInput sees it. Both passwords
		// that are sent use the same PasswordEncoder as registration.
		if (CommonUtil.checkResetPwdInput(this, oldPassword, newPassword, confirmPassword)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", PasswordEncoder.encode(newPassword));
			params.put("origin_password", PasswordEncoder.encode(oldPassword));
			String url = "https://mi.mallapp.example/index.php?c=i&a=changePassWord";
			postResetRequest(url, params);
		}
	}
	
	private void showErrorToast(Message msg) {
		String error = (String) msg.obj;
		ShowToast(error);
	}
	
	private void onResetResponse(Message msg) {
		onResetSuccess();

	}

	/**
	 * Clears the user info and login state first, then launches LoginActivity with goHome set to
	 * true, and finishes so this screen does not stay under the login page.
	 */
	public void onResetSuccess() {

		ShowToast(R.string.reset_password);
		
		SessionUtil.clearUserInfo(this);
		SessionUtil.clearLoginState(this);	
		Intent i = new Intent();	
		i.putExtra("goHome", true);
		i.setClass(ResetPwdActivity.this, LoginActivity.class);
		startActivity(i);
		finish();

	}

	public void postResetRequest(String url, Map<String, String> params) {
		ApiRequest api = new ApiRequest(1, url, params,
				new ResetSuccessListener(this),
				new ResetErrorListener(this), handler, this, TAG, 1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before the layout, so it exists before any click can start a
		// request that uses it.
		handler = new ResetPwdHandler(this);
		setContentView(R.layout.resetpwd_activity);
		
		initViews();
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset_save:
			submitPasswordChange();
			break;
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 110) {
			// Any result other than RESULT_OK, a cancelled login included, shows the re-login
			// toast.
			if (resultCode == RESULT_OK) {
					LogUtil.debug("devuser",
							this.getResources().getString(R.string.login_success));
			} else {
				ShowToast(R.string.error_reLogin);
			}
		} 
	}

	@Override
	protected void onDestroy() {
		// Releases page tracking under the same TAG that postResetRequest passes to ApiRequest.
		PageTracker.release(TAG);
		super.onDestroy();
	}
}
