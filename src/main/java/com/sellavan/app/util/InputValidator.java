/*
 * Validates form input in a fixed order and stops at the first failing check, so a call shows at
 * most one toast; checkResetInput builds on validateRegister.
 */
package com.sellavan.app.util;

import android.content.Context;

/** Checks of the login, register and password forms; a failed check toasts why and answers false. */
public class InputValidator {

    /**
     * matches() needs the whole text to match: exactly eleven digits, the first of them 1.
     */
    static boolean isPhone(String phone) { return phone != null && phone.matches("1\\d{10}"); }

    /**
     * The length bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
     */
    static boolean isPassword(String pwd) { return pwd != null && pwd.length() >= 6 && pwd.length() <= 16; }

    private static boolean fail(Context context, String why) {
        ToastHelper.show(context, why);
        return false;
    }

    public static boolean checkLogin(Context context, String username, String password) {
        if (StringUtil.isEmpty(username)) return fail(context, "请输入用户名");
        if (StringUtil.isEmpty(password)) return fail(context, "请输入密码");
        return true;
    }

    public static boolean validateRegister(Context context, String phone, String smsCode, String password) {
        if (!isPhone(phone)) return fail(context, "请输入正确的手机号码！");
        if (StringUtil.isEmpty(smsCode)) return fail(context, "请输入验证码");
        if (!isPassword(password)) return fail(context, "密码应为6到16位");
        return true;
    }

    public static boolean checkResetInput(Context context, String phone, String smsCode, String password,
                                          String rePassword) {
        // Passing this check also proves password is not null, so the equals below cannot throw; a
        // null rePassword simply fails the match.
        if (!validateRegister(context, phone, smsCode, password)) return false;
        if (!password.equals(rePassword)) return fail(context, "两次输入的密码不一致");
        return true;
    }

    public static boolean validateChangePassword(Context context, String oldPassword, String newPassword) {
        if (StringUtil.isEmpty(oldPassword)) return fail(context, "请输入原密码");
        if (!isPassword(newPassword)) return fail(context, "密码应为6到16位");
        return true;
    }
}
