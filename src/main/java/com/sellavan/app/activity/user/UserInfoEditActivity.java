/*
 * Edits the user's name, email and QQ. initData reads the current values from the launching
 * intent's extras and initView copies them into the edit fields, so initData must run first.
 * Tapping the right-hand title button gathers the fields and posts them through UserInfoApiClient.
 * Replies arrive as Messages in onEventMainThread, keyed by msg.what: 1710 stores the name and
 * closes with RESULT_OK, 12 sends the user to log in again, and 400, 1711 and 1712 hide the
 * progress bar and toast the message text. The view fields are filled by the generated binding.
 */
package com.sellavan.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.net.user.UserInfoApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：修改 个人资料
 */
public class UserInfoEditActivity extends BasicActivity {

	TextView mRightBtn, mTitleTv;
	ProgressBar progress;
	EditText tv_user_name, tv_user_email,tv_user_qq;
	private String userName, userEmail,userQq;
	private ToastHelper<UserInfoEditActivity> helper;


	/**
	 * Only the username is written to UserPrefs; email and QQ are sent to the server but not
	 * stored locally, and the reply message itself is not read.
	 */
	private void onChangeSuccess(Message msg) {
		UserPrefs.putString("userInfo", "username", userName);
		progress.setVisibility(View.GONE);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Always returns true, so OnClick sends the request whatever the fields hold, including when
	 * all three are empty.
	 */
	private boolean collectInput() {
		userName = tv_user_name.getText().toString();
		userEmail = tv_user_email.getText().toString();
		userQq = tv_user_qq.getText().toString();
		if (TextUtils.isEmpty(userName)) userName="";
		if (TextUtils.isEmpty(userEmail)) userEmail = "";
		if (TextUtils.isEmpty(userQq)) userQq = "";
		return true;
	}

	//重新登陆
	private void showLoginExpired() {
		helper.show(R.string.error_login_exp);
		Intent i = new Intent(this, LoginActivity.class);
		i.putExtra("from", 1);
		startActivityForResult(i, 110);
	}

	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right_btn:
				// The progress bar shown here is hidden again only by onChangeSuccess or
				// showError, that is, by a 1710, 1711, 1712 or 400 reply.
				progress.setVisibility(View.VISIBLE);
				if (collectInput()) {
					Map<String, String> params = new HashMap<>();
					params.put("username",userName);
					params.put("email",userEmail);
					params.put("qq",userQq);
					submitChanges(params);
				}
				break;
		}

	}

	public void submitChanges(Map<String, String> params) {
        // The last argument is the same name this class passes to PageTracker.release in
        // onDestroy.
        UserInfoApiClient.getInstance().request("POST", "c=i&a=changeUserInfo", params, "UserInfoEditActivity");
	}

	@Override
	public void back(View v) {
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 110:
				// A successful re-login only logs; the edit is not resent, so the user must tap
				// the button again.
				if (RESULT_OK == resultCode) {
					LogUtil.log("zhangsan", getResources().getString(R.string.login_success));
				} else {
					helper.show(R.string.error_reLogin);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		PageTracker.release("UserInfoEditActivity");
		super.onDestroy();
	}

	public void onEventMainThread(Message msg) {
		switch (msg.what) {
			case 1710:
				onChangeSuccess(msg);
				break;
			case 1711:
				showError(msg);
				break;
			case 12:
				showLoginExpired();
				break;
			case 400:
			case 1712:
				showError(msg);
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.edituserinfo_activity;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		helper = new ToastHelper<>(this);
		Bundle extra = getIntent().getExtras();
		// Without extras the screen shows an error toast and closes; returning here skips the
		// reads, so the three strings stay null.
		if(extra == null) {
			Toast.makeText(UserInfoEditActivity.this, "发生异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			finish();
			return ;
		}
		userEmail = extra.getString("user_email");
		userName = extra.getString("user_name");
		userQq = extra.getString("user_qq");

	}

	@Override
	protected void initView() {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("完成");
		mTitleTv.setText("个人资料");
		tv_user_name.setText(userName);
		tv_user_email.setText(userEmail);
		tv_user_qq.setText(userQq);
	}

	private void showError(Message msg) {
		progress.setVisibility(View.GONE);
		// Error replies must carry a String in msg.obj, or this cast throws.
		helper.show((String) msg.obj);
	}


}
