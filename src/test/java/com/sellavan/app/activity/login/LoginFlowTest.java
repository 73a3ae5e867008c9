/*
 * Account flows run against the local server through the real screens: phone login, QQ token
 * login, sign-up by SMS code, password reset and password change. Each test sets up its user on
 * the server with register, drives a screen with type and click, and then waits on what the screen
 * shows. That is either the screen finishing with RESULT_OK, a toast, or the next screen it
 * starts. UserPrefs is checked to see whether the login and the session cookie were kept.
 */
package com.sellavan.app.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.sellavan.app.R;
import com.sellavan.app.activity.AccountsTestBase;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.view.ForgetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AccountsTestBase {

    @Test
    public void phoneLoginKeepsUserAndSessionAndAnswersOk() throws Exception {
        register("13800000001", "secret1");
        LoginActivity a = login("13800000001", "secret1");
        // A successful login ends with the screen finishing with RESULT_OK, and the kept session
        // has to be a PHPSESSID cookie.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals("13800000001", UserPrefs.getString(UserPrefs.USER, "phone"));
        assertTrue(UserPrefs.getString(UserPrefs.COOKIES, "sessionID").startsWith("PHPSESSID="));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        register("13800000001", "secret1");
        LoginActivity a = login("13800000001", "secret9");
        // The toast must carry the server's own message, while the screen stays open and nobody is
        // logged in.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void qqTokenLogsInThroughExtLogin() throws Exception {
        LoginActivity a = open(LoginActivity.class, null);
        // The button starts the QQ path. The test then calls onAuthSuccess itself with an access
        // token, lifetime and open id, so no real QQ sign-in happens.
        click(a, R.id.login_qq);
        a.onAuthSuccess(new JSONObject().put("access_token", "tok").put("expires_in", "3600").put("openid", "qq-77"));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(UserPrefs.isLoggedIn());
    }

    @Test
    public void registerButtonOpensRegistrationWhichLogsInBySmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.btn_register);
        // The register button's intent is reused to open RegisterActivity as it would be started.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity a = open(RegisterActivity.class, next);
        type(a, R.id.et_phone, "13800000002");
        click(a, R.id.btn_getcode);
        Button code = a.findViewById(R.id.btn_getcode);
        // The code button is disabled while the countdown runs, so a disabled button shows the
        // code request went through; its first label is 60 seconds.
        waitFor(() -> !code.isEnabled());
        assertEquals("60秒", code.getText().toString());
        type(a, R.id.et_smscode, server.lastSmsCode("13800000002"));
        type(a, R.id.et_newpassword, "secret2");
        click(a, R.id.btn_save);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(UserPrefs.isLoggedIn());
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() {
        RegisterActivity a = open(RegisterActivity.class, null);
        // With no phone typed the check fails before any request is sent, so the toast is already
        // there without waiting.
        click(a, R.id.btn_getcode);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13800000003");
        click(a, R.id.btn_getcode);
        waitFor(() -> !a.findViewById(R.id.btn_getcode).isEnabled());
        // The x prefix makes the code wrong for certain while the phone and password stay valid.
        type(a, R.id.et_smscode, "x" + server.lastSmsCode("13800000003"));
        type(a, R.id.et_newpassword, "secret3");
        click(a, R.id.btn_save);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        register("13800000004", "old1111");
        // instance is static and can outlive the test that set it, so it is cleared before
        // ForgetActivity opens.
        LoginActivity.instance = null;
        ForgetActivity a = open(ForgetActivity.class, null);
        type(a, R.id.et_phone, "13800000004");
        click(a, R.id.btn_getcode);
        Button code = a.findViewById(R.id.btn_getcode);
        waitFor(() -> !code.isEnabled());
        // This screen's countdown starts at 20 and puts a space before the unit, unlike
        // registration's.
        assertEquals("20 秒", code.getText().toString());
        type(a, R.id.et_smscode, server.lastSmsCode("13800000004"));
        type(a, R.id.et_newpassword, "new2222");
        type(a, R.id.et_repwd, "new2222");
        click(a, R.id.btn_save);
        waitFor(a::isFinishing);
        // After the reset the screen finishes and starts LoginActivity; logging in with the new
        // password proves the server took it.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        LoginActivity l = login("13800000004", "new2222");
        waitFor(l::isFinishing);
    }

    @Test
    public void changedPasswordLogsOutToLogInAgain() throws Exception {
        register("13800000005", "old1111");
        LoginActivity l = login("13800000005", "old1111");
        waitFor(l::isFinishing);
        ResetPwdActivity a = open(ResetPwdActivity.class, null);
        type(a, R.id.et_old_pwd, "old1111");
        type(a, R.id.et_newpwd, "new3333");
        click(a, R.id.btn_reset_save);
        // Changing the password ends the session: the user is logged out and sent to LoginActivity
        // with goHome set.
        waitFor(a::isFinishing);
        assertFalse(UserPrefs.isLoggedIn());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("goHome", false));
    }
}
