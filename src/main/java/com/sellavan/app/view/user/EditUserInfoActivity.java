package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.SessionUtil;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.view.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EditUserInfoActivity extends BaseActivity {

    private final String TAG = "EditUserInfoActivity";
    Handler handler;
    private EditText nameInput;
    private EditText emailInput;
    private EditText qqInput;
    private Button confirmButton;
    private ProgressBar progressBar;
    private TextView titleView;
    private String userName;
    private String userEmail;
    private String userQq;
    private Intent loginIntent = new Intent();

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("完成");
        progressBar = (ProgressBar) findViewById(R.id.order_progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        nameInput = (EditText) findViewById(R.id.tv_user_name);
        emailInput = (EditText) findViewById(R.id.tv_user_email);
        qqInput = (EditText) findViewById(R.id.tv_user_qq);
        titleView.setText("个人资料");
        nameInput.setText(userName);
        emailInput.setText(userEmail);
        qqInput.setText(userQq);
    }

    @Override
    public void back(View view) {
        this.finish();
    }

    /**
     * 处理登录过期情况
     */
    private void handleLoginExpired(Message msg) {
        ShowToast(R.string.error_login_exp);
        loginIntent.putExtra("from", 1);
        loginIntent.setClass(EditUserInfoActivity.this, LoginActivity.class);
        this.startActivityForResult(loginIntent, 110);
    }

    /**
     * 处理失败情况
     */
    private void handleFailure(Message msg) {
        progressBar.setVisibility(View.GONE);
        String errorInfo = (String) msg.obj;
        ShowToast(errorInfo);
    }

    private boolean collectInput() {
        userName = nameInput.getText().toString();
        userEmail = emailInput.getText().toString();
        userQq = qqInput.getText().toString();
        if(TextUtils.isEmpty(userName)){
            userName = "";
        }
        if(TextUtils.isEmpty(userEmail)){
            userEmail = "";
        }
        if(TextUtils.isEmpty(userQq)){
            userQq = "";
        }
        return true;
    }

    /**
     * 处理网络异常情况
     */
    private void handleNetworkError(Message msg) {
        progressBar.setVisibility(View.GONE);
        ShowToast("连接服务器失败，请检查网络！");
    }

    /**
     * 处理成功情况
     */
    private void handleSuccess(Message msg) {
        SessionUtil.saveString(this, "userInfo", "username", userName);
        progressBar.setVisibility(View.GONE);
        ShowToast("编辑用户信息成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    LogUtil.log("applog", getResources().getString(R.string.login_success));
                } else {
                    ShowToast(R.string.error_reLogin);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edituserinfo_activity);
        handler = new UserInfoHandler(this);
        Bundle bundle = getIntent().getExtras();
        userEmail = bundle.getString("user_email");
        userName = bundle.getString("user_name");
        userQq = bundle.getString("user_qq");
        initViews();
    }

    @Override
    protected void onDestroy() {
        PageTracker.release(TAG);
        super.onDestroy();
    }

    static class UserInfoHandler extends Handler {
        WeakReference<EditUserInfoActivity> activityRef;

        UserInfoHandler(EditUserInfoActivity activity) {
            activityRef = new WeakReference<EditUserInfoActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            EditUserInfoActivity activity = activityRef.get();
            if (activity != null)
                switch (msg.what) {
                    case 12:
                        activity.handleLoginExpired(msg);
                        break;
                    case 1:
                        activity.handleSuccess(msg);
                        break;
                    case 10:
                        activity.handleFailure(msg);
                        break;
                    case 9:
                        activity.handleNetworkError(msg);
                        break;
                }
        }
    }

    public void save(View v) {
        boolean isValidate = collectInput();
        if (isValidate) {
            Map<String, String> map = new HashMap<>();
            map.put("username", userName);
            map.put("email", userEmail);
            map.put("qq", userQq);
            submitChange(map);
        }
    }

    public void submitChange(Map<String, String> map) {
        new ApiRequest(1, "http://api.store.example/index.php?c=i&a=changeUserInfo",
                map, new EditUserSuccessListener(this), new EditUserErrorListener(this),
                handler, this, TAG, 1);

    }
}
