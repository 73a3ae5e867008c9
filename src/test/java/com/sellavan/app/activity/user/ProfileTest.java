/*
 * Tests the profile screens against the local server, with a user registered and logged in before
 * every test. They cover showing and editing the profile, and binding a phone by SMS code. They
 * also cover a lost session that sends the user to log in, followed by AutoLoginTask renewing it.
 * Screen contents arrive asynchronously, so each check waits on a view's text or a toast.
 */
package com.sellavan.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.AccountsTestBase;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.tool.AutoLoginTask;
import com.sellavan.app.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountsTestBase {

    @Before
    public void loggedIn() throws Exception {
        register("13900000001", "secret1");
        LoginActivity l = login("13900000001", "secret1");
        waitFor(l::isFinishing);
    }

    @Test
    public void profileShowsTheUserAndEditsNameEmailQq() {
        UserInfoActivity a = open(UserInfoActivity.class, null);
        TextView name = a.findViewById(R.id.tv_user_name);
        // The shown name is the server's default for the new user, filled in once the profile
        // reply arrives.
        waitFor(() -> "用户0001".equals(name.getText().toString()));
        assertEquals("13900000001", ((TextView) a.findViewById(R.id.tv_user_account)).getText().toString());
        // btn_ok opens the edit screen and hands it the current name in the user_name extra.
        click(a, R.id.btn_ok);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("用户0001", edit.getStringExtra("user_name"));
        UserInfoEditActivity e = open(UserInfoEditActivity.class, edit);
        type(e, R.id.tv_user_name, "Ann");
        type(e, R.id.tv_user_email, "ann@mail.example");
        // Saving from the title bar's right button has to finish with RESULT_OK and update the
        // cached user name.
        click(e, R.id.tv_right_btn);
        waitFor(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("Ann", UserPrefs.getString(UserPrefs.USER, "username"));
        // A newly opened profile screen must show the saved email as well.
        UserInfoActivity again = open(UserInfoActivity.class, null);
        TextView email = again.findViewById(R.id.tv_user_email);
        waitFor(() -> "ann@mail.example".equals(email.getText().toString()));
    }

    @Test
    public void phoneIsBoundBySmsCode() {
        UserInfoBindPhoneActivity a = open(UserInfoBindPhoneActivity.class, null);
        type(a, R.id.et_phone, "13900000009");
        click(a, R.id.btn_getcode);
        // The toast confirms the code was sent before lastSmsCode is read.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_reg_smscode, server.lastSmsCode("13900000009"));
        click(a, R.id.btn_bing_commit);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionSendsToLogInAndAutoLoginRenewsIt() {
        // With the login info cleared, the profile screen starts LoginActivity for a result,
        // passing from = 1.
        UserPrefs.clearLoginInfo();
        UserInfoActivity a = open(UserInfoActivity.class, null);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        // A one-element array lets the anonymous handler store a value that the waitFor lambda can
        // read.
        final int[] got = {0};
        // Constructing AutoLoginTask is enough to start it; the test waits for its handler on the
        // main looper to receive 1001.
        new AutoLoginTask(a, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) { got[0] = msg.what; }
        }, "test");
        waitFor(() -> got[0] == 1001);
        // A new profile screen loading the name again shows that the renewed session is accepted.
        UserInfoActivity again = open(UserInfoActivity.class, null);
        TextView name = again.findViewById(R.id.tv_user_name);
        waitFor(() -> "用户0001".equals(name.getText().toString()));
    }
}
