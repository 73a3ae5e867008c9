/*
 * Changes the signed-in user's password. The save button checks the old and new passwords, then
 * posts both, encoded, to the change-password endpoint. Results come back as Message codes to
 * onEventMainThread. Code 1 clears stored user info and restarts at LoginActivity. Codes 2, 10 and
 * 400 show the message text. Code 12 opens LoginActivity for a result under request code 110,
 * which onActivityResult checks. An eye icon switches the new-password field between hidden and
 * visible text.
 */
package com.sellavan.app.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.request.user.RequestClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.InputValidator;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BasicActivity {
    EditText et_old_pwd;
    EditText et_newpassword;
    ImageView ivPwdStatus;
    TextView mTitleTv;

    private String originPassword;
    private String newPassword;
    private ToastHelper<ResetPwdActivity> toast;

    @Override
    protected int getLayoutId() {
        return R.layout.resetpwd_activity;
    }

    private void handleLogout() {
        logoutAndGoToLogin();
    }

    @Override
    protected void initView() {
        this.mTitleTv.setText("修改密码");
    }

    @Override
    protected void initData() {
        this.toast = new ToastHelper<ResetPwdActivity>(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Reads both fields and stops if validateChangePassword returns false. Otherwise it sends the
     * request tagged "ResetPwdActivity"; nothing is returned here.
     */
    private void submitPasswordChange() {
        originPassword = this.et_old_pwd.getText().toString();
        newPassword = this.et_newpassword.getText().toString();

        if(!InputValidator.validateChangePassword(this, originPassword, newPassword)){
            return;
        }
        Map<String,String> params = new HashMap<String,String>();
        // password holds the new password and origin_password the current one, both encoded the
        // same way.
        params.put("password", PasswordEncoder.encode(newPassword));
        params.put("origin_password", PasswordEncoder.encode(originPassword));
        RequestClient.getInstance().request("POST", "c=i&a=changePassWord", params, "ResetPwdActivity");
    }
    private void showErrorMessage(Message evt) {
        String str = (String) evt.obj;
        toast.show(str);
    }

    private void showInfoMessage(Message evt)
    {
        String str = (String)evt.obj;
        toast.show(str);
    }

    /**
     * Unlike logoutAndGoToLogin, this keeps the activity open and waits for a login result under
     * request code 110.
     */
    private void redirectToLogin()
    {
        toast.show(R.string.error_login_exp);
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 110);
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("ResetPwdActivity");
        super.onDestroy();
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_save:
                submitPasswordChange();
                break;
            case R.id.iv_password_status:
                // Only the exact hidden-password type switches to visible. Any other type,
                // including the visible one, is set back to hidden.
                if (et_newpassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    ivPwdStatus
                            .setImageResource(R.drawable.new_password_drawable_visible);
                    et_newpassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                } else {
                    ivPwdStatus
                            .setImageResource(R.drawable.new_password_drawable_invisible);
                    et_newpassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                }
                // 转移光标
                Editable etable = et_newpassword.getText();
                // Placing the selection at the text length puts the caret after the last
                // character, for example position 8 for an 8-character password, so typing
                // continues at the end after the type change.
                int position = etable.length();
                Selection.setSelection(etable, position);
                break;
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110, started by redirectToLogin, is handled. Any result other than
        // RESULT_OK shows error_reLogin.
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {      // re-login success
                    LogUtil.debug("mingyu", getResources().getString(R.string.login_success));
                } else {
                    toast.show(R.string.error_reLogin);
                }
                break;
        }
    }

    public void onEventMainThread(Message evt) {
        // Any code not listed falls to default and is ignored.
        switch (evt.what) {
            case 1:
                handleLogout();
                break;
            case 2:
                showInfoMessage(evt);
                break;
            case 10:
            case 400:
                showErrorMessage(evt);
                break;
            case 12:
                redirectToLogin();
                break;
            default:
                break;
        }
    }

    /**
     * After a successful change, stored user info is cleared before LoginActivity starts with
     * goHome set. This activity then finishes, so Back does not return to it.
     */
    public void logoutAndGoToLogin() {
        toast.show(R.string.reset_password);
        UserPrefs.clearUserInfo(this);
        Intent intent = new Intent();
        intent.putExtra("goHome", true);
        intent.putExtra("type", 2);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
