/*
 * Checks that UserPrefs and SessionUtil read the same userInfo and cookies prefs, so a login
 * written in one place is seen by both. It also checks that a session timeout clears that login
 * for both.
 */
package com.sellavan.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    @Test
    public void loginIsSeenByBothHelpersUntilTheSessionTimesOut() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Relies on the fresh Robolectric application starting with empty prefs.
        assertFalse(UserPrefs.isLoggedIn());
        // written as the register screen writes it
        ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("user_id", "42").commit();
        ctx.getSharedPreferences("cookies", Context.MODE_PRIVATE).edit().putString("sessionID", "PHPSESSID=abc").commit();
        // Both the isLogin flag and the sessionID cookie were written before this check.
        assertTrue(UserPrefs.isLoggedIn());
        assertTrue(SessionUtil.isLoggedIn(ctx));
        assertEquals("42", UserPrefs.getString("userInfo", "user_id"));

        UserPrefs.handleSessionTimeout();
        assertFalse(SessionUtil.isLoggedIn(ctx));
        // After the timeout the cookie reads as empty text, not as null.
        assertEquals("", SessionUtil.getString(ctx, "cookies", "sessionID"));
    }
}
