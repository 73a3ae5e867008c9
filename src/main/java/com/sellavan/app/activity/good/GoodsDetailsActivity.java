/*
 * Shows one product on a detail screen. initViews stores the product id from the launching intent
 * and picks the title by the isSeckill flag. loadData sends that id to the shop API, so productId
 * must be set before it runs. The reply arrives as a Message on onEventMainThread: a what of 1
 * carrying a ProductDetailBean fills the picture, name, price and intro and records the product in
 * FootPrintStore, and 10 or 12 toast the message's text. TAG ties the request to the PageTracker
 * release in onDestroy.
 */
package com.sellavan.app.activity.good;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.product.ProductDetailBean;
import com.sellavan.app.net.shop.ShopApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.FootPrintStore;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/** One product from the server (extras product_id, isSeckill); a shown product joins the footprints. */
public class GoodsDetailsActivity extends BasicActivity {
    /**
     * The same string is both the request tag and the key passed to PageTracker.release, so the
     * two must stay equal.
     */
    private static final String TAG = "GoodsDetailsActivity";
    private String productId;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_goods_details;
    }

    @Override
    protected void initViews() {
        productId = getIntent().getStringExtra("product_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getBooleanExtra("isSeckill", false)
                ? R.string.shop_seckill_detail : R.string.shop_goods_detail);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        ShopApiClient.getInstance().request("GET", "c=shop&a=getProductDetail", params, TAG);
    }

    @Override
    public void onEventMainThread(Message msg) {
        // Hidden on every message, whatever its what, so any reply ends the spinner, including
        // ones that show nothing.
        findViewById(R.id.progress).setVisibility(View.GONE);
        if (msg.what == 1 && msg.obj instanceof ProductDetailBean) {
            ProductDetailBean product = (ProductDetailBean) msg.obj;
            ImageLoader.getInstance().displayImage(product.getFigure(), (ImageView) findViewById(R.id.iv_goods_pic));
            ((TextView) findViewById(R.id.tv_goods_name)).setText(product.getName());
            ((TextView) findViewById(R.id.tv_goods_price)).setText("￥" + product.getCover_price());
            ((TextView) findViewById(R.id.tv_goods_intro)).setText(product.getIntro());
            // Records the id the server returned rather than the intent extra, and only after a
            // detail was actually shown.
            FootPrintStore.add(product.getProduct_id());
        } else if (msg.what == 10 || msg.what == 12) {
            ToastHelper.show(this, (String) msg.obj);
        }
    }

    @Override
    protected void onDestroy() {
        PageTracker.release(TAG);
        super.onDestroy();
    }
}
