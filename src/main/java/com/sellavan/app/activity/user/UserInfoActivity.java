/*
 * Shows the signed-in user's profile (account phone, name, email and QQ) fetched from the server,
 * and links to the edit, bind-phone and reset-password screens. onCreate reads the phone cached in
 * the "userInfo" preferences and uses it to choose between the bind-phone and reset-password rows.
 * It then starts a getUserInfo request that is handed this activity's UserInfoHandler.
 * parseUserInfo stores the reply in fields, and handler message 1 copies those fields into the
 * views through refreshViews. Every child screen reports back through onActivityResult, where
 * RESULT_OK starts a fresh load.
 */
package com.sellavan.app.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.login.ResetPwdActivity;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView accountView;
	private TextView nameView;
	private TextView emailView;
	private TextView qqView;
	private RelativeLayout resetPasswordLayout;
	private RelativeLayout bindPhoneLayout;
	private Button saveButton;
	/**
	 * Shared by every screen launch and by handleLoginExpired, so each launch overwrites or
	 * retargets whatever the previous one left here.
	 */
	private Intent intent;
	private String username;
	private String qq;
	private String email;
	private String phone;
	/**
	 * Phone number kept in preferences; an empty string means no phone is bound yet, and this
	 * value drives which rows are shown.
	 */
	private String savedPhone;
	Handler handler;
	SharedPreferences prefs;
	/**
	 * Same string is passed to ApiRequest as the request name in loadUserInfo.
	 */
	private final String tag;
	public UserInfoActivity() {
		this.tag = "UserInfoActivity";
		this.intent = new Intent();
	}
	private void initViews() {
		this.resetPasswordLayout = ((RelativeLayout) findViewById(R.id.rel_reset_password));
		this.resetPasswordLayout.setOnClickListener(this);
		this.bindPhoneLayout = ((RelativeLayout) findViewById(R.id.rel_bind_phone));
		this.bindPhoneLayout.setOnClickListener(this);
		// Only one of the two rows is visible at a time: with no saved phone the user can bind
		// one, and with a phone the user can reset the password.
		if ("".equals(this.savedPhone)) {
			this.bindPhoneLayout.setVisibility(View.VISIBLE);
			this.resetPasswordLayout.setVisibility(View.GONE);
		} else {
			this.bindPhoneLayout.setVisibility(View.GONE);
			this.resetPasswordLayout.setVisibility(View.VISIBLE);
		}
		// The shared title-bar button is shown and relabelled here; its click is handled by save,
		// which opens the edit screen.
		this.saveButton = (Button) findViewById(R.id.btn_ok);
		this.saveButton.setVisibility(View.VISIBLE);
		this.saveButton.setText("编辑");
		this.titleView = ((TextView) findViewById(R.id.tv_title));
		this.accountView = ((TextView) findViewById(R.id.tv_user_account));
		this.nameView = ((TextView) findViewById(R.id.tv_user_name));
		this.emailView = ((TextView) findViewById(R.id.tv_user_email));
		this.qqView = ((TextView) findViewById(R.id.tv_user_qq));
		this.titleView.setText("个人资料");
	}

	/**
	 * Handler code 12: sends the user to LoginActivity with "from" 1 under request code 110, so a
	 * successful login reloads the profile in onActivityResult.
	 */
	private void handleLoginExpired(Message msg) {
		ShowToast(R.string.error_login_exp);
		this.intent.putExtra("from", 1);
		this.intent.setClass(this, LoginActivity.class);
		startActivityForResult(this.intent, 110);
	}

	// Lets the response listener hand the server reply to this activity
	static void onUserInfoLoaded(UserInfoActivity activity, String response) {
		activity.parseUserInfo(response);
	}

	/**
	 * A reply of exactly "false" is ignored. Any JSON failure stops at the first missing key. For
	 * example, if "email" is absent, username is updated while email and qq keep their previous
	 * values, and the error is reported to TCAgent.
	 */
	private void parseUserInfo(String response) {
		if (!"false".equals(response)) {
			try {
				JSONObject resultObject = new JSONObject(response);
				this.phone = resultObject.getString("phone");
				// The server phone is cached only when none was saved before, so a phone that is
				// already stored is never overwritten here; commit writes synchronously on this
				// thread.
				if (this.savedPhone.equals("")) {
					this.savedPhone = this.phone;

					SharedPreferences.Editor editor = this.prefs.edit();
					editor.putString("phone", this.phone);
					editor.commit();
				}
				this.username = resultObject.getString("username");
				this.email = resultObject.getString("email");
				this.qq = resultObject.getString("qq");
			} catch (Exception exception) {
				TCAgent.onError(this, exception);
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Passes this activity's handler and request id 1; the reply comes back through
	 * UserInfoSuccessListener or UserInfoErrorListener.
	 */
	private void loadUserInfo() {
		new ApiRequest("http://api.shop.example/index.php?c=i&a=getUserInfo", null,
				new UserInfoSuccessListener(this), new UserInfoErrorListener(this),
				this.handler, this, "UserInfoActivity", 1);
	}

	private void handleToastMessage(Message msg) {
		String message = (String) msg.obj;
		ShowToast(message);
	}

	private void refreshViews() {
		// Only the bind row is re-evaluated here; the reset-password row keeps the visibility
		// initViews gave it.
		if (this.savedPhone.equals("")) {
			this.bindPhoneLayout.setVisibility(View.VISIBLE);
		} else {
			this.bindPhoneLayout.setVisibility(View.GONE);
		}
		this.accountView.setText(this.phone);
		this.emailView.setText(this.email);
		this.nameView.setText(this.username);
		this.qqView.setText(this.qq);
	}

	private void handleNetworkError(Message msg) {
		ShowToast("连接服务器失败，请检查网络！");
	}

	private void openResetPassword() {
		this.intent = new Intent(this, ResetPwdActivity.class);
		startActivityForResult(this.intent, 1);
	}

	private void handleRefresh(Message msg) {
		refreshViews();
	}

	private void openBindPhone() {
		this.intent = new Intent(this, UserInfoBindPhoneActivity.class);
		startActivityForResult(this.intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 110:
			if (resultCode == RESULT_OK) {
				loadUserInfo();
			} else {
				ShowToast(R.string.error_reLogin);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				loadUserInfo();
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				loadUserInfo();
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				loadUserInfo();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity);
		// The handler must exist before loadUserInfo, which passes it to ApiRequest.
		this.handler = new UserInfoHandler(this);
		this.prefs = getSharedPreferences("userInfo", 0);
		// Read before initViews, which branches on savedPhone; defaults to "" so later equals
		// calls have a non-null receiver.
		this.savedPhone = this.prefs.getString("phone", "");
		initViews();
		loadUserInfo();
	}

	/**
	 * Holds the activity weakly, so messages that arrive after it has been collected are dropped
	 * instead of keeping it alive.
	 */
	static class UserInfoHandler extends Handler {
		WeakReference<UserInfoActivity> activityRef;

		UserInfoHandler(UserInfoActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserInfoActivity activity = this.activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				default:
					break;
				case 1:
					activity.handleRefresh(msg);
					break;
				case 10:
					activity.handleToastMessage(msg);
					break;
				case 9:
					activity.handleNetworkError(msg);
					break;
				case 12:
					activity.handleLoginExpired(msg);
				}
			}
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.rel_bind_phone:
			openBindPhone();
			break;
		case R.id.rel_reset_password:
			openResetPassword();
		}
	}

	/**
	 * Fields are null until a reply has been parsed, so an early tap passes null extras; request
	 * code 2 reloads the profile after an edit that returns RESULT_OK.
	 */
	public void save(View v) {
		this.intent = new Intent(this, UserInfoEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_email", this.email);
		bundle.putString("user_name", this.username);
		bundle.putString("user_qq", this.qq);
		this.intent.putExtras(bundle);
		startActivityForResult(this.intent, 2);
	}
}
