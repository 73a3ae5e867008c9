/*
 * Reuses the cart item layout to list the goods in read-only form, with the select box and edit
 * area hidden. Each row shows the figure image, product name, attribute, the price after a ￥ sign
 * and the count after an x. The list is held as passed and is never changed here.
 */
package com.sellavan.app.adapter.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.bean.cart.CartGoodBean;

import java.util.List;

/** The goods of an order being checked out: picture, name, attribute, price and count. */
public class CartGoodAdapter extends BaseAdapter {
    private final Context context;
    private final List<CartGoodBean> goods;

    public CartGoodAdapter(Context context, List<CartGoodBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The select box and edit controls are hidden only when a row is first inflated; recycled
        // rows come from this adapter, so they stay hidden.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cart_item_good, parent, false);
            view.findViewById(R.id.cb_cart_good_select).setVisibility(View.GONE);
            view.findViewById(R.id.ll_edit).setVisibility(View.GONE);
        }
        // For example, a unit price of 12.5 and 2 pieces show as ￥12.5 and x2.
        CartGoodBean good = goods.get(position);
        // The image is requested again on every bind, so a recycled row gets this good's picture.
        ImageLoader.getInstance().displayImage(good.getFigure(), (ImageView) view.findViewById(R.id.iv_cart_item_pic));
        ((TextView) view.findViewById(R.id.tv_cart_product_name)).setText(good.getProduct_name());
        ((TextView) view.findViewById(R.id.tv_cart_sku_name)).setText(good.getAttribute());
        ((TextView) view.findViewById(R.id.tv_cart_price)).setText("￥" + good.getUnit_price());
        ((TextView) view.findViewById(R.id.tv_cart_discount)).setText("x" + good.getNums());
        return view;
    }
}
