/*
 * Answers goods requests through MessageDispatcher. A lost login (6001) answers 12 and other
 * failures 10, both with the server text. A result for which isFalseResult holds answers 0 before
 * any URL test. Success is then split by URL into a product, a product batch or, for any other
 * URL, a page's page_data list.
 */
package com.sellavan.app.net.shop;

import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Goods: getProductDetail answers 1 with the product, getProductBatch 1 with the products, a goods
 * page (page/search) 1 with its page_data; 0 when there is none, 12 for a lost login, else 10.
 */
public class ShopApiClient extends BaseApiCallback {
    /**
     * One shared instance; it holds no fields, so reusing it across requests carries no state.
     */
    private static final ShopApiClient INSTANCE = new ShopApiClient();

    public static ShopApiClient getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        MessageDispatcher bus = MessageDispatcher.getInstance();
        if (code == 6001) {
            bus.sendMessage(12, result);
        } else if (code != 200) {
            bus.sendMessage(10, result);
        } else if (isFalseResult(result)) {
            bus.sendMessage(0);
        } else if (url.contains("a=getProductDetail")) {
            bus.sendMessage(1, BeanJson.parseProductDetail(result));
        } else if (url.contains("a=getProductBatch")) {
            bus.sendMessage(1, BeanJson.parseProductLiveList(result));
        } else {
            // Any URL not matched above is treated as a paged list, so result must be an object
            // with page_data. An empty parsed list answers 0 but still passes the list; for
            // example, page_data "[]" gives 0 with an empty list.
            List<ProductListItemBean> list = BeanJson.parseProductListItemList(new JSONObject(result).getString("page_data"));
            bus.sendMessage(list.isEmpty() ? 0 : 1, list);
        }
    }
}
