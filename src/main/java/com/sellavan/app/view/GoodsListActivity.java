/*
 * Loads one goods list through ShopApiClient, tagged with TAG, and reacts to the results that
 * arrive as messages in onEventMainThread: 1 fills the list, 0 shows the empty note, 10 toasts,
 * and 15 opens a product.
 */
package com.sellavan.app.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.adapter.good.GoodListAdapter;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.net.shop.ShopApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods of a list page (extra nowUrl, its query says which list) or of a search (extra
 * searchWord); a product opens GoodsDetailsActivity.
 */
public class GoodsListActivity extends BasicActivity {
    private static final String TAG = "GoodsListActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.shop_goods_list;
    }

    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("nowUrl");
        String word = getIntent().getStringExtra("searchWord");
        ((TextView) findViewById(R.id.tv_title)).setText(word);
        // The query is the part of nowUrl after "?" when nowUrl holds "?c=", so a URL ending
        // "?c=shop&a=list" gives "c=shop&a=list"; otherwise the search query is used.
        String query = url != null && url.contains("?c=") ? url.substring(url.indexOf('?') + 1) : "c=shop&a=search";
        Map<String, String> params = new HashMap<>();
        // keyword is sent only for a non-empty word.
        if (word != null && !word.isEmpty()) params.put("keyword", word);
        ShopApiClient.getInstance().request("GET", query, params, TAG);
    }

    @Override
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1:
                List<ProductListItemBean> goods = (List<ProductListItemBean>) msg.obj;
                // Item images get a third of the screen width, e.g. 360 px on a 1080 px screen.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                ((ListView) findViewById(R.id.lv_goods_list)).setAdapter(new GoodListAdapter(this, goods, size));
                break;
            case 0:
                findViewById(R.id.tv_goods_list_empty).setVisibility(View.VISIBLE);
                break;
            case 10:
                ToastHelper.show(this, (String) msg.obj);
                break;
            case 15:
                startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("product_id", (String) msg.obj)
                        .putExtra("isSeckill", false));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what PageTracker holds under this screen's TAG before the activity is torn
        // down.
        PageTracker.release(TAG);
        super.onDestroy();
    }
}
