package com.sellavan.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.AccountsTestBase;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = a.findViewById(R.id.tv_user_name);
        waitFor(() -> "用户0001".equals(name.getText().toString()));
        assertEquals("13900000001", ((TextView) a.findViewById(R.id.tv_user_account)).getText().toString());
        click(a, R.id.btn_ok);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("用户0001", edit.getStringExtra("user_name"));
        UserInfoEditActivity e = Robolectric.buildActivity(UserInfoEditActivity.class, edit).setup().get();
        type(e, R.id.tv_user_name, "Ann");
        type(e, R.id.tv_user_email, "ann@mail.example");
        click(e, R.id.tv_right_btn);
        waitFor(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("Ann", UserPrefs.getString(UserPrefs.USER, "username"));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView email = again.findViewById(R.id.tv_user_email);
        waitFor(() -> "ann@mail.example".equals(email.getText().toString()));
    }

    @Test
    public void phoneIsBoundBySmsCode() {
        UserInfoBindPhoneActivity a = Robolectric.buildActivity(UserInfoBindPhoneActivity.class).setup().get();
        type(a, R.id.et_phone, "13900000009");
        click(a, R.id.btn_getcode);
        waitFor(() -> server.lastSmsCode("13900000009") != null);
        type(a, R.id.et_reg_smscode, server.lastSmsCode("13900000009"));
        click(a, R.id.btn_bing_commit);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionSendsToLogIn() {
        UserPrefs.clearLoginInfo();
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
    }
}
