/*
 * Turns one goods-page response into a single Message. handleResponse checks the code, parses
 * page_data into product rows, builds a ScreenInfoBean from screen_info, and posts the result. The
 * shared instance keeps no fields, so responses do not affect each other.
 */
package com.sellavan.app.data.http;

import android.os.Bundle;
import android.os.Message;

import com.sellavan.app.bean.filter.ScreenInfoBean;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The goods pages (c=shop&a=page): 1 with the filter options (obj) and the page ("page_data"),
 * 0 when the page is empty, 400 with the server's text, 10 with arg1 1 when the network failed.
 */
public class HttpRequestManager extends BaseApiCallback {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        // Any code other than 200 sends result as text; getString throws if result is missing, and
        // then nothing is sent.
        if (response.getInt("code") != 200) {
            MessageDispatcher.getInstance().sendMessage(400, response.getString("result"));
            return;
        }
        JSONObject result = response.getJSONObject("result");
        // page_data is turned back into text for BeanJson. An empty page returns before
        // screen_info is read, so an empty response needs no screen_info.
        List<ProductListItemBean> page = BeanJson.parseProductListItemList(result.getJSONArray("page_data").toString());
        if (page == null || page.isEmpty()) {
            MessageDispatcher.getInstance().sendMessage(0);
            return;
        }
        // getJSONObject throws JSONException when screen_info is absent, so a non-empty page
        // without it leaves handleResponse without posting anything.
        JSONObject screen = result.getJSONObject("screen_info");
        ScreenInfoBean info = new ScreenInfoBean();
        info.setCriteriaTypeId(screen.optString("criteria_type_id"));
        // LinkedHashMap keeps the catalogs in the order sent. A repeated cat_id keeps its first
        // position but takes the later name: [{1,A},{2,B},{1,C}] gives {1=C, 2=B}.
        LinkedHashMap<String, String> catalogs = new LinkedHashMap<>();
        JSONArray list = screen.optJSONArray("catalog_list");
        // A missing catalog_list leaves the map empty instead of failing.
        for (int i = 0; list != null && i < list.length(); i++) {
            catalogs.put(list.getJSONObject(i).getString("cat_id"), list.getJSONObject(i).getString("name"));
        }
        info.setCatalogs(catalogs);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = info;
        Bundle data = new Bundle();
        // The cast requires the list from BeanJson to be Serializable; its ProductListItemBean
        // elements are Serializable as well.
        data.putSerializable("page_data", (Serializable) page);
        msg.setData(data);
        // Success goes straight to the default EventBus, while the empty, error and failure
        // outcomes go through MessageDispatcher.
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onError(String url, Exception e) {
        MessageDispatcher.getInstance().sendMessage(10, ErrorHelper.getMessage(e), 1, 0);
    }
}
