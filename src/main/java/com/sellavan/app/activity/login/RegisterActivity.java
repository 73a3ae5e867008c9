/*
 * Registers a new user by phone number. The get-code button asks the server to send an SMS, and
 * the save button checks the phone, SMS code and password before it posts a register-and-login
 * request with the password encoded. Server results and timer ticks both arrive as Message codes
 * in onEventMainThread: 1 saves the user, 2 starts the 60-second cooldown, 10 and 400 show an
 * error toast, and 13 and 14 drive the countdown button. The cooldown is a loop: each code 13
 * redraws the button and schedules countdownTask, which sends the next 13 or the final 14.
 */
package com.sellavan.app.activity.login;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.request.login.ApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.tool.parser.UserInfoParser;
import com.sellavan.app.util.InputValidator;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.app.util.ToastHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class RegisterActivity extends BasicActivity {
    EditText et_smscode;
    EditText et_password;
    EditText editPhone;
    Button mRegisterBtn;
    TextView mTitleTv;
    Button btnGetCode;
    private String phone;
    private String password;
    private String smsCode;
    private ApiClient apiClient;
    private ToastHelper<RegisterActivity> toast;
    private String shareCode = "";
    /**
     * Remaining SMS cooldown in milliseconds. -1 means idle, 0 means the next countdownTask run
     * ends the cooldown, and positive values drop in 1000 ms steps.
     */
    private int countdown = -1;

    // Counts the SMS cooldown down by one second per run and posts the remaining time
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Example: at 60000 this lowers countdown to 59000 and sends "59 秒". At 1000 it sends
            // "0 秒", and the run scheduled after that finds 0 and sends code 14.
            if (countdown > 0) {
                countdown -= 1000;
                MessageDispatcher.getInstance().sendMessage(13, countdown / 1000 + " 秒");
            } else if (countdown == 0) {
                // Setting -1 before sending 14 means a later stray run matches neither branch and
                // sends nothing.
                countdown = -1;
                MessageDispatcher.getInstance().sendMessage(14);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.forger_activity;
    }

    /**
     * Reached two ways. On code 14, countdown is already -1, so this re-enables the button. From
     * handleSmsSent, countdown is 60000, so this sends the first "60秒" tick that starts the loop.
     */
    private void updateCountdownButton() {
        if (countdown <= 0) {
            btnGetCode.setText("获取验证码");
            btnGetCode.setEnabled(true);
            btnGetCode.setBackgroundResource(R.drawable.userinfo_set);
        } else {
            // Any positive value is reset to the full 60000 ms here, so this branch always
            // restarts the cooldown rather than continuing it.
            this.countdown = 60000;
            MessageDispatcher.getInstance().sendMessage(13, "60秒");
        }
    }

    private void onCountdownFinished() {
        updateCountdownButton();
    }

    private void showErrorMessage(Message evt) {
        String str = (String) evt.obj;
        toast.show(str);
    }

    /**
     * Shows the server's message text, then arms a fresh 60-second cooldown.
     */
    private void handleSmsSent(Message evt) {
        String str = (String) evt.obj;
        toast.show(str);
        countdown = 60000;
        updateCountdownButton();
    }

    private void handleLoginResult(Message evt) {
        String str = (String) evt.obj;
        saveUserAndFinish(str);
    }


    @Override
    protected void initView() {
        this.mTitleTv.setText("注册");
        this.mRegisterBtn.setText("注册并登录");
    }

    @Override
    protected void initData() {
        this.toast = new ToastHelper<>(this);
        this.apiClient = ApiClient.getInstance();
    }

    @Override
    protected void initListener() {

    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                submitRegistration();
                break;
            case R.id.btn_getcode:
                requestSmsCode();
                break;
        }
    }

    @Override
    public void back(View v) {
        // RESULT_CANCELED lets the caller tell a backed-out registration from a completed one.
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Tags this device "AndroidAPP" for push, stores the user from the login JSON, and returns
     * RESULT_OK to the caller.
     */
    public void saveUserAndFinish(String jsonStr) {
        Set<String> tags = new HashSet<>();
        tags.add("AndroidAPP");
        // The tag callback only logs the result code, so the activity finishes whether or not
        // tagging succeeds.
        JPushInterface.setTags(this, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtil.info("push set tag", "本站用户设置推送 " + i);
            }
        });
        UserInfoParser parser = new UserInfoParser();
        // On a JSONException the error is reported to TCAgent and printed, but the activity still
        // returns RESULT_OK and finishes.
        try {
            parser.parse(jsonStr, "");
        } catch (JSONException e) {
            TCAgent.onError(this, e);
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        // With countdown at 0, a tick still pending after destruction takes the code-14 branch
        // instead of scheduling another second.
        countdown = 0;
        PageTracker.release("RegisterActivity");
        super.onDestroy();
    }

    public void onEventMainThread(Message evt) {
        switch (evt.what) {
            case 1:
                handleLoginResult(evt);
                break;
            case 2:
                handleSmsSent(evt);
                break;
            case 10:
            case 400:
                showErrorMessage(evt);
                break;
            case 13:
                showCountdownTick(evt);
                break;
            case 14:
                onCountdownFinished();
                break;
        }
    }

    /**
     * Only an empty phone field is rejected here. The server's answer does not come back as a
     * return value; it arrives later through onEventMainThread.
     */
    public void requestSmsCode() {
        phone = editPhone.getText().toString();

        LogUtil.debug("Tag", "getcode " + phone);

        if ((phone == null) || (phone.equals(""))) {
            ToastHelper.show(this, "请输入正确的手机号码！");
            return;
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("phone", phone);
        apiClient.request("POST", "c=login&a=regSmsVerify2", params, "RegisterActivity");
    }

    public void submitRegistration() {
        phone = editPhone.getText().toString();
        smsCode = et_smscode.getText().toString();
        password = et_password.getText().toString();
        // When validateRegister returns false, the method stops before any parameters are built or
        // a request is sent.
        if(!InputValidator.validateRegister(this, phone, smsCode, password)){
            return ;
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("phone", phone);
        params.put("sms_code", smsCode);
        // password and repassword carry the same encoded value of the single password field.
        params.put("password", PasswordEncoder.encode(password));
        params.put("repassword", PasswordEncoder.encode(password));
        // share_code is sent only when shareCode holds a non-empty value.
        if (!"".equals(shareCode)) {
            params.put("share_code", shareCode);
        }
        params.put("ver", "20.0");
        apiClient.request("POST", "c=login&a=regAndLogin", params, "RegisterActivity");

    }

    /**
     * Each tick shows the remaining seconds, disables the button and schedules countdownTask one
     * second later. That task then sends the next 13 or the final 14.
     */
    private void showCountdownTick(Message evt) {
        this.btnGetCode.setText((CharSequence)evt.obj);
        this.btnGetCode.setEnabled(false);
        this.btnGetCode.setBackgroundResource(R.color.red_transparent_crimson);
        // new Handler() binds to the calling thread's Looper, so countdownTask runs back on the
        // thread that handled the tick.
        new Handler().postDelayed(this.countdownTask, 1000);
    }
}
