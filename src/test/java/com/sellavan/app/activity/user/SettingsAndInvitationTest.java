/*
 * Robolectric tests of the settings and invitation screens for a user who registers and logs in
 * before every test, through the inherited AccountsTestBase helpers. The settings test writes a
 * 2048-byte file into the app cache so the cache label has a known size. It then drives update
 * check, cache clearing, the recommend panel, the rating link and logout on one activity instance,
 * so each later step sees the state the earlier ones left. The invitation test waits for the code
 * to load and follows the QQ entry of the share popup.
 */
package com.sellavan.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.AccountsTestBase;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndInvitationTest extends AccountsTestBase {

    /**
     * Each test starts only after the login screen has finished itself, so every screen opened
     * afterwards runs with the registered user logged in.
     */
    @Before
    public void loggedIn() throws Exception {
        register("13700000001", "secret1");
        LoginActivity l = login("13700000001", "secret1");
        waitFor(l::isFinishing);
    }

    /**
     * Taps the positive button of the most recent alert dialog. It then runs the queued
     * main-looper work, so effects posted by the button handler are visible to the assertions that
     * follow.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void updateCheckCacheRecommendRateAndLogout() throws Exception {
        // 2048 bytes in the cache directory make the label read exactly 2.00KB (2048 / 1024 = 2).
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "img"))) {
            out.write(new byte[2048]);
        }
        SettingActivity a = open(SettingActivity.class, null);
        TextView cache = a.findViewById(R.id.tv_clean);
        assertEquals("2.00KB", cache.getText().toString());
        click(a, R.id.tv_check);
        // The check runs off the main thread, so the test polls until the toast text starts with
        // the up-to-date message.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前版本已是最新版本"));
        click(a, R.id.rel_clean);
        // Clearing happens only after the confirmation dialog is accepted; before confirm() the
        // label would still read 2.00KB.
        confirm();
        assertEquals("0B", cache.getText().toString());
        click(a, R.id.Recommend_apps);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_recommend).getVisibility());
        click(a, R.id.tv_btn_grade);
        // The rating button starts a market details URI carrying the app's package id.
        assertEquals("market://details?id=com.sellavan.app", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_logout).getVisibility());
        click(a, R.id.btn_logout);
        confirm();
        // Logout clears both the login flag and the stored sessionID cookie, which reads back as
        // empty.
        assertFalse(UserPrefs.isLoggedIn());
        assertTrue(UserPrefs.getString(UserPrefs.COOKIES, "sessionID").isEmpty());
        // getNextStartedActivity consumes intents in order, so after the market intent was taken
        // this returns the home screen that logout started.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(4, home.getIntExtra("from", 0));
    }

    @Test
    public void invitationShowsTheShareCodeAndSharesIt() {
        InvitationActivity a = open(InvitationActivity.class, null);
        TextView code = a.findViewById(R.id.tv_invitation_code);
        // The code arrives from the network, so the test polls until the label holds a code
        // starting with S.
        waitFor(() -> code.getText().toString().startsWith("S"));
        click(a, R.id.tv_invitation_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_qq).performClick();
        // The tap counts as reaching the QQ share path once the QQ failure toast appears.
        waitFor(() -> "QQ分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
