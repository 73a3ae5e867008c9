/*
 * Checks the password encoding and the register and reset input checks, which report a failure
 * with a toast and return false.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void passwordIsMd5Hex() {
        assertEquals("e14fcd72fc01736928c70c08a0328de5", PasswordEncoder.encode("123456"));
    }

    @Test
    public void registerNeedsPhoneCodeAndPasswordLength() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A number starting with 2 fails the phone check. The toast must match the app's message
        // exactly.
        assertFalse(InputValidator.validateRegister(ctx, "2381234567", "1234", "secret1"));
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        // Five password characters fail and six pass, so six is the minimum here.
        assertFalse(InputValidator.validateRegister(ctx, "13812345678", "1234", "12345"));
        assertTrue(InputValidator.validateRegister(ctx, "13812345678", "1234", "123456"));
        // Two passwords that differ make the reset check fail.
        assertFalse(InputValidator.checkResetInput(ctx, "13812345678", "1234", "123456", "123457"));
    }
}
