/*
 * Turns a successful hot-key reply into database rows. The JSON envelope is checked first. Its
 * result array is then read with Gson into HotkeyBean objects, and each one is handed to the
 * DatabaseManager singleton in reply order.
 */
package com.sellavan.app.view;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellavan.app.bean.HotkeyBean;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** getHotKeys reply: the search hot keys are kept in the hotkey table. */
class HotKeysSuccessListener implements Response.Listener<String> {
    private final SplashActivity activity;

    HotKeysSuccessListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            // A code other than 200 leaves the table untouched, and so does a result that is not a
            // JSON array, such as an error text. An empty array "[]" passes the check but saves
            // nothing.
            if (json.getInt("code") != 200 || !result.startsWith("[")) return;
            List<HotkeyBean> keys = new Gson().fromJson(result, new TypeToken<List<HotkeyBean>>() {}.getType());
            DatabaseManager db = DatabaseManager.getInstance(activity.getApplicationContext());
            for (HotkeyBean key : keys) {
                db.saveHotkey(key);
            }
        } catch (JSONException e) {
            LogUtil.debug("HotKeys", String.valueOf(e));
        }
    }
}
