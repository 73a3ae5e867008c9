/*
 * Signs a user in with a phone number and password, or through Weibo or QQ authorization, and then
 * closes itself. Taps arrive in onClick. The password path checks the input, fills the shared
 * params map and queues a POST. The third-party paths start the SDK authorization. Its callbacks
 * post message codes to LoginHandler, so the follow-up work runs on the main thread. Codes 4 and 3
 * send the stored Weibo or QQ token to the external-login endpoint through loginWithThirdParty.
 * Code 10 closes the progress dialog and shows the message object as a toast.
 */
package com.sellavan.app.activity.login;

import com.sellavan.app.net.HttpQueue;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.InputValidator;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.view.ForgetActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.auth.AccessTokenStore;
import com.sellavan.app.tool.JsonRequest;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.app.util.SessionUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Assigned in onCreate to the most recently created instance; nothing in this class resets it.
	 */
	public static LoginActivity instance = null;
	private TextView titleView;
	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button forgetButton;
	private Button registerButton;
	private ImageView weiboButton;
	private ImageView qqButton;
	private String username;
	private String password;
	private Intent intent;
	/**
	 * Read in onCreate from the "from" extra, with 0 when the extra is absent.
	 */
	private int fromSource;
	
	/*** 登录需要用到的参数 ***/
	private Map<String, String> params;
	/**
	 * Used as the HttpQueue tag for both login requests and released through PageTracker in
	 * onDestroy.
	 */
	private final String tag = "LoginActivity";
	
	/*** 显示进度条 ***/
	private Dialog progressDialog;
	private TextView messageView;
	/**
	 * Built once by showProgressDialog together with messageView and progressDialog, then reused
	 * for later shows.
	 */
	private View dialogView = null;
	
	/** 微博授权信息 */
	private AuthInfo authInfo;
	
	/** 显示认证后的信息，如 AccessToken */
	private Oauth2AccessToken weiboToken;
	/** 该类提供了SSO(single Sign-on)登录授权。 */
	private SsoHandler ssoHandler;
	/** 微博授权得到的 token 和 uid */
	private String weiboAccessToken;
	/**
	 * Written in the Weibo onComplete before message 4 is sent, so loginWithThirdParty("weibo")
	 * reads the values from that same authorization.
	 */
	private String weiboUid;
	/*** QQ登录的操作类 ***/
	private static Tencent tencent;
	
	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished activity
	 * alive; once the activity is collected, messages are dropped.
	 */
	static class LoginHandler extends Handler
	{
		WeakReference<LoginActivity> activityRef;
		LoginHandler(LoginActivity activity)
		{
			activityRef = new WeakReference<LoginActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) 
		{
			LoginActivity activity = activityRef.get();
			if(activity == null)
			{
				return;
			}
			// Codes 0 and 9 end a password login, 10 reports a failed step, 4 follows a Weibo
			// authorization and 3 follows a QQ authorization.
			switch (msg.what) 
			{
				/*** 用户登录成功 ***/
				case 0:
					activity.handleFinishMessage(msg);
					break;
				/*** 用户登录失败 ***/
				case 9:
					activity.showLoginError(msg);
					break;
				/*** 比如弹框提示某个动作失败 ***/
				case 10:
					activity.showErrorMessage(msg);
					break;
				/**微博授权成功**/
				case 4:
					activity.handleWeiboMessage(msg);
					break;
				/**QQ授权成功**/
				case 3:
					activity.handleQqMessage(msg);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Created in onCreate, so messages posted from the SDK callbacks are handled on the main
	 * thread's looper.
	 */
	Handler handler;
	
	private void initViews() {
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("");
		usernameInput = (EditText)findViewById(R.id.et_username);
		passwordInput = (EditText)findViewById(R.id.et_password);
		loginButton = (Button)findViewById(R.id.btn_login);
		forgetButton = (Button)findViewById(R.id.btn_forget);
		registerButton = (Button)findViewById(R.id.btn_register);
		weiboButton = (ImageView)findViewById(R.id.login_weibo);
		qqButton = (ImageView)findViewById(R.id.login_qq);
		
		loginButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
	}
	
	/**
	 * 通用的错误提示
	 * 
	 * @param message
	 */
	private void showErrorMessage(Message message) {
		// Closes the dialog opened by showProgressDialog before the toast; message.obj must be a
		// String.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ToastHelper.show(this, (String) message.obj);
	}
	
	/**
	 * 尝试登陆
	 */
	private void attemptLogin() {
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		/*** 登录数据验证 ***/
		if(InputValidator.checkLogin(this, username, password)){
			// The params map is reused across attempts. It is cleared so that keys left by a
			// third-party login (access_token, openid, source) are not sent with the password
			// request.
			if (params == null) {
				params = new HashMap<String, String>();
			}
			if (!(params.isEmpty())) {
				params.clear();
			}
			params.put("phone", username);
			// Only the encoded password goes into the form fields; the raw password is passed
			// separately as the request's fifth argument.
			String encodePassword = PasswordEncoder.encode(password);
			params.put("password", encodePassword);
			// Shown before queuing; the handler closes it on codes 0, 9 and 10.
			showProgressDialog(null);
			// 1 = POST
			JsonRequest userLoginJsonRequest = new JsonRequest(
					1, "https://mi.mall.example/index.php?c=login&a=checkLogin",
					params, this, password,
					new LoginResponseListener(this),
					new LoginErrorListener(this));
			HttpQueue.add(userLoginJsonRequest, tag);
		}
	}

	/**
	 * 用户登录失败
	 * 
	 * @param message
	 */
	private void showLoginError(Message message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ShowToast("");
	}
	
	/**
	 * 微博授权成功后，用微博账号登录
	 * 
	 * @param message
	 */
	private void handleWeiboMessage(Message message) {
		loginWithThirdParty("weibo");
	}
	
	private void handleQqMessage(Message message) {
		loginWithThirdParty("qq");
	}
	
	/***  登录成功后完成的操作的handler ***/
	private void handleFinishMessage(Message message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (getIntent().hasExtra("goHome")) {
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	
		/**
		 * An inner class, so it can reach the handler and the Weibo token fields. A cancel posts
		 * code 10, which closes the progress dialog.
		 */
		class WeiboAuthHandler implements WeiboAuthListener{

			@Override
			public void onCancel() {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = "";
				handler.sendMessage(message);
			}

			@Override
			public void onComplete(Bundle values) {
				weiboToken = Oauth2AccessToken.parseAccessToken(values);
				weiboToken.getPhoneNum();
				Message message = handler.obtainMessage();
				// The token and uid are copied into fields before code 4 is sent, because
				// handleWeiboMessage reads them from those fields.
				if (weiboToken.isSessionValid()) {
					
					AccessTokenStore.save(LoginActivity.this, weiboToken);
					
					weiboAccessToken = weiboToken.getToken();
					weiboUid = weiboToken.getUid();
					handler.sendEmptyMessage(4);
					Toast.makeText(LoginActivity.this, 
		                R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
				} else {
					
					// For example, a code value "abc" makes the text end with a line "Obtained the
					// code: abc".
					String code = values.getString("code");
					String failure_message = getString(R.string.weibosdk_demo_toast_auth_failed);
					if (!TextUtils.isEmpty(code)) {
						failure_message = failure_message + "\nObtained the code: " + code;
					}
					message.what = 10;
					message.obj = failure_message;
					handler.sendMessage(message);
				}
			}
			@Override
			public void onWeiboException(WeiboException e) {
				Message message = handler.obtainMessage();
				message.what = 10;
				// Concatenating with "" turns a null exception message into the string "null", so
				// the handler always gets a String.
				message.obj = "" + e.getMessage();
				handler.sendMessage(message);
			}
		}
		
		/**
		 * openpath chooses which credentials fill params. With a value other than "weibo" or "qq",
		 * the request goes out with an empty map.
		 */
		public void loginWithThirdParty(String openpath) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			if (!(params.isEmpty())) {
				params.clear();
			}
			if (openpath.equals("weibo")) {
				params.put("access_token", weiboAccessToken);
				params.put("openid", weiboUid);
				params.put("source", "weibo");
			} 
			if (openpath.equals("qq")) {
				// Reads the static tencent that the QQ button assigned and onAuthSuccess filled
				// with the token and openid.
				params.put("access_token", tencent.getAccessToken());
				params.put("openid", tencent.getOpenId());
				params.put("source", "qq");
			}
			// 1 = POST
			JsonRequest extLoginJsonRequest = new JsonRequest(
					1, "http://mi.mall.example/index.php?c=login&a=extLogin",
					params, this, "",
					new ExtLoginResponseListener(this),
					new ExtLoginErrorListener(this));
			HttpQueue.add(extLoginJsonRequest, tag);
		}
	
		/**
		 * onComplete passes the result to onAuthSuccess; a cancel or an error posts code 10.
		 */
		private class QqAuthListener implements IUiListener {

			protected void handleAuthResult(JSONObject json) {
				onAuthSuccess(json);
			}
			@Override
			public void onCancel() {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = "";
				handler.sendMessage(message);
			}
			@Override
			public void onComplete(Object values) {
				LogUtil.debug("tester", "QQ auth complete");
				// The SDK result is cast to JSONObject, so onAuthSuccess receives the
				// authorization JSON.
				handleAuthResult((JSONObject)values);
			}
			@Override
			public void onError(UiError e) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = "";
				handler.sendMessage(message);
			}
		}
		
		/**
		 * Reads access_token, expires_in and openid. A missing key makes getString throw
		 * JSONException, which is caught: code 10 is posted and the exception is reported through
		 * TCAgent.
		 */
		public void onAuthSuccess(JSONObject json) {
			try {
				String token = json.getString("access_token");
				String expires = json.getString("expires_in");
				String openId = json.getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					
					// The token, expiry and openid are stored, saved through SessionUtil and
					// shared with the application before code 3 is sent, so loginWithThirdParty
					// sees them.
					tencent.setAccessToken(token, expires);
					tencent.isSessionValid();
					tencent.setOpenId(openId);
					SessionUtil.saveSession(tencent);
					MyApplication.getInstance().setTencent(tencent);
					ShowToast(R.string.weibosdk_demo_toast_auth_success);
					handler.sendEmptyMessage(3);
				}
			} catch (final Exception e) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = "";
				handler.sendMessage(message);
				TCAgent.onError(this, e);
			}
		}
	/**
     * 显示进度条
     * 
     */
    public void showProgressDialog(String message) {
    	// The dialog is non-cancelable, so the back key cannot close it. A null message keeps the
    	// text shown last time.
    	if (progressDialog == null || dialogView == null) {
    		dialogView = View.inflate(this, R.layout.progress_dialog, null);
    		messageView = (TextView)dialogView.findViewById(R.id.showmsg);
    		progressDialog = new Dialog(this, R.style.dialog);
    		progressDialog.setCancelable(false);
    	}
    	if (message != null) {
    		messageView.setText(message);
    	}
		// -1 is MATCH_PARENT, so the content fills the dialog in both directions.
		progressDialog.setContentView(dialogView, new ViewGroup.LayoutParams(-1, -1));
		progressDialog.show();
    }
	
	/*****  本类方法调用back()方法，关闭本页，返回 ****/
	@Override
	public void back(View v) {
		if(getIntent().hasExtra("goHome")){
			
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
//	微博登录需要回调的一个方法
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录的回调
		if (requestCode == 10100 && resultCode == 10101) {
			// For the QQ request and result codes, the data goes to tencent; if the QQ button was
			// never used, tencent is null and code 10 is posted instead.
			if (tencent == null) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = "";
				handler.sendMessage(message);
			} else {
				tencent.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Every result is also forwarded to the Weibo SSO handler once a Weibo login has been
		// started.
		if(ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login://登陆
			attemptLogin();
			break;
			
		case R.id.btn_register://注册
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_forget://忘记密码
			intent = new Intent(LoginActivity.this, ForgetActivity.class);
			startActivity(intent);
			break;
			
		case R.id.login_weibo://微博登陆
			showProgressDialog(null);
			authInfo = new AuthInfo(this, "", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// Kept in a field so onActivityResult can forward the SSO result to it.
			ssoHandler = new SsoHandler(this, authInfo);
			ssoHandler.authorize(new WeiboAuthHandler());
			break;
			
		case R.id.login_qq://qq登陆
			showProgressDialog(null);
			// Taken from the application on each tap and stored in the static field that the QQ
			// callbacks use.
			tencent = MyApplication.getInstance().getTencent();
			tencent.login(LoginActivity.this, "all", new QqAuthListener());
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		handler = new LoginHandler(this);
		
		fromSource = getIntent().getIntExtra("from", 0);
		
		instance = this;
		
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		PageTracker.release(tag);
		super.onDestroy();
	}

	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and goes through back(null), so the result code is set before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.back(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
}
