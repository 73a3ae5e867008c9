package com.sellavan.app.tool.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellavan.app.MyApplication;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.app.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores the signed-in user of a login/register answer (user_id, username, phone) marks the app logged in and loads MySelfInfo. */
public class UserInfoParser {

    /** password: the plain password to keep (encoded) for auto login; empty keeps none. */
    public void parse(String json, String password) throws JSONException {
        JSONObject user = new JSONObject(json);
        SharedPreferences.Editor e = MyApplication.getContext().getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).edit()
                .putString("user_id", user.getString("user_id"))
                .putString("username", user.getString("username"))
                .putString("phone", user.getString("phone"))
                .putBoolean("isLogin", true);
        if (!password.isEmpty()) e.putString("password", PasswordEncoder.encode(password));
        e.apply();
        MySelfInfo.getInstance().getCache(MyApplication.getContext());
    }
}
