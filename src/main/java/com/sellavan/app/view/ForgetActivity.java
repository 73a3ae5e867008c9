/*
 * Password-reset screen: the user asks for an SMS code for a phone number, then submits the code
 * and the new password twice. Both requests go through postRequest, which passes the handler to
 * ApiRequest together with ForgetResponseListener and ForgetErrorListener. UI changes happen in
 * ForgetHandler on the main thread: the code-sent path starts a countdown on the code button, the
 * relogin path returns to LoginActivity, and toasts show text from msg.obj.
 */
package com.sellavan.app.view;

import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.InputValidator;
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
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.app.tool.ApiRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "ForgetActivity";
    /**
     * One Intent reused for the navigation to LoginActivity in handleRelogin.
     */
    private Intent intent = new Intent();
    Handler handler;

    private TextView titleView;
    private EditText phoneInput, smsCodeInput, newPasswordInput, rePasswordInput;
    private Button codeButton, saveButton;


    private String phone, smsCode, newPassword, rePassword;

    // 响应事件回调的方法
    static class ForgetHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity in memory; once it is
         * collected, every message is dropped.
         */
        WeakReference<ForgetActivity> activityRef;

        ForgetHandler(ForgetActivity activity) {
            activityRef = new WeakReference<ForgetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Codes: 1 relogin, 2 code sent, 3 show the countdown label, 4 countdown tick, 10
            // toast; msg.obj must be a String for 1, 2, 3 and 10.
            switch (msg.what) {
                case 1:
                    activity.handleRelogin(msg);
                    break;
                case 2:
                    activity.handleCodeSent(msg);
                    break;
                case 3:
                    activity.startCountDown(msg);
                    break;
                case 4:
                    activity.handleCountDownTick(msg);
                    break;
                case 10:
                    activity.handleToast(msg);
                    break;
            }
        }
    }

    private void handleToast(Message msg) {
        ShowToast((String) msg.obj);
    }

    private void handleCountDownTick(Message msg) {
        tickCountDown();
    }


// 点击事件其他
    private void submitReset() {
        phone = phoneInput.getText().toString();
        smsCode = smsCodeInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        rePassword = rePasswordInput.getText().toString();
        // Validation and its messages are left to InputValidator; only when it passes are both
        // password fields encoded with PasswordEncoder and sent with the phone and code.
        if (InputValidator.checkResetInput(ForgetActivity.this, phone, smsCode, newPassword, rePassword)) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("pwd_sms_code", smsCode);
            params.put("password", PasswordEncoder.encode(newPassword));
            params.put("repassword", PasswordEncoder.encode(rePassword));
            postRequest("https://mi.shop.example/index.php?c=login&a=resetPwd", params);
        }
    }


//点击事件响应
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                if (checkPhone()) { // 前台判断手机号
                    // checkPhone stores the field into phone, and requestSmsCode then reads it, so
                    // the check must run first.
                    requestSmsCode();
                }
                break;
            case R.id.btn_save:
                submitReset();
                break;
        }
    }



// 返回上一页
    @Override
    public void back(View view) {
        finish();
    }




//网络访问请求
    public void requestSmsCode() {
        String url = "https://mi.shop.example/index.php?c=login&a=pwdSmsVerify";
        Map<String, String> params = new HashMap<>();
        // phone is whatever checkPhone last read; calling this without it skips the empty-number
        // check.
        params.put("phone", phone);
        postRequest(url, params);
    }

    public void postRequest(String url, Map<String, String> params) {
        new ApiRequest(1, url, params,
                new ForgetResponseListener(this, url),
                new ForgetErrorListener(this),
                handler, ForgetActivity.this, tag, 2);
    }



//短信验证码获取 后台逻辑

    private void startCountDown(Message msg) {
        codeButton.setText((CharSequence) msg.obj);
        // The button stays disabled, so no second code can be requested, until tickCountDown finds
        // countDown at or below zero and re-enables it.
        codeButton.setEnabled(false);
        codeButton.setBackgroundResource(R.color.transparent_crimson);
        LogUtil.debug("countDown", "开始获取验证码");
        // The next step is posted one second later on the same handler.
        handler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * -1 means no countdown is running; handleCodeSent sets it positive and onDestroy sets it back
     * to -1.
     */
    int countDown = -1;

    Runnable countDownRunnable = new CountDownRunnable(this);

    private void tickCountDown() {
        // At zero or below, the button text, state and background are restored; otherwise
        // countDown is set to 20000 and what 3 is queued with the label that startCountDown shows.
        if (countDown <= 0) {
            codeButton.setText("获取验证码");
            codeButton.setEnabled(true);
            codeButton.setBackgroundResource(R.drawable.userinfo_set);
        } else {
            countDown = 20000;
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = "20" + " 秒";
            handler.sendMessage(msg);
        }
    }

    // 验证码已发送，开始倒计时
    private void handleCodeSent(Message msg) {
        // Setting countDown first makes tickCountDown take the countdown branch rather than the
        // restore branch; msg.obj is then shown as a toast.
        countDown = 20000;
        tickCountDown();
        String errorMsg = (String) msg.obj;
        ShowToast(errorMsg);
    }

    // 刷新登录页面
    private void handleRelogin(Message msg) {
        String errorMsg = (String) msg.obj;
        ShowToast(errorMsg + "，请重新登录！");
        // If a LoginActivity instance exists, only this screen is finished, so no second login
        // screen is started; otherwise LoginActivity is started first.
        if (LoginActivity.instance != null) {
            finish();
        } else {
            intent.setClass(ForgetActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // 获取验证码
    public boolean checkPhone() {
        phone = phoneInput.getText().toString();
        // Only emptiness is checked here; the fuller checks run in InputValidator.checkResetInput
        // on submit.
        if (TextUtils.isEmpty(phone)) {
            ShowToast("请先填写手机号！");
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forger_activity);

        // Created before any click can send a request, because postRequest passes this handler to
        // ApiRequest.
        handler = new ForgetHandler(this);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("忘记密码");

        phoneInput = (EditText)findViewById(R.id.et_phone);
        smsCodeInput = (EditText)findViewById(R.id.et_smscode);
        newPasswordInput = (EditText)findViewById(R.id.et_newpassword);
        rePasswordInput = (EditText)findViewById(R.id.et_repwd);
        codeButton = (Button)findViewById(R.id.btn_getcode);
        saveButton = (Button)findViewById(R.id.btn_save);

        codeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Resetting countDown makes any tick still in the queue take the restore branch.
        countDown = -1;
        LogUtil.debug("countDown", "手动终止倒计时");

        PageTracker.release("ForgetActivity");
        super.onDestroy();
    }



}
