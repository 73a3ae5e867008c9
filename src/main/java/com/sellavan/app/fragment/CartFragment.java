package com.sellavan.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.cart.CartAcountActivity;
import com.sellavan.app.bean.cart.CartGoodBean;
import com.sellavan.app.net.cart.CartRequest;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The cart tab: the user's cart from the server, its total and the way into checkout. */
public class CartFragment extends BaseFragment implements View.OnClickListener {
    private final List<CartGoodBean> goods = new ArrayList<>();
    private GoodsListAdapter adapter;
    private TextView emptyTv;
    private TextView totalTv;

    public static CartFragment newInstance(String from) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cart_fragment_view;
    }

    @Override
    protected void initViews(View view) {
        emptyTv = (TextView) view.findViewById(R.id.tv_cart_empty);
        totalTv = (TextView) view.findViewById(R.id.tv_cart_total);
        view.findViewById(R.id.btn_cart_checkout).setOnClickListener(this);
        adapter = new GoodsListAdapter(getActivity());
        ((ListView) view.findViewById(R.id.lv_cart_goods)).setAdapter(adapter);
        loadCartData();
    }

    /** Asks the server for the cart; a logged-out user sees the empty cart. */
    public void loadCartData() {
        if (emptyTv == null) return;
        if (UserPrefs.isLoggedIn()) {
            CartRequest.getInstance().request("GET", "c=cart&a=getCartList", null, "CartFragment");
        } else {
            resetCart();
        }
    }

    public void resetCart() {
        goods.clear();
        if (emptyTv == null) return;
        adapter.clear();
        emptyTv.setVisibility(View.VISIBLE);
        totalTv.setText("0.00");
    }

    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1540:
                resetCart();
                break;
            case 1541:
                showCart((String) msg.obj);
                break;
            case 1542:
            case 1543:
                ToastHelper.show(getActivity(), (String) msg.obj);
                break;
        }
    }

    private void showCart(String result) {
        resetCart();
        try {
            JSONObject json = new JSONObject(result);
            goods.addAll(BeanJson.parseCartGoodList(json.getString("goods_list")));
            totalTv.setText(json.getJSONObject("total").getString("pay_total"));
        } catch (JSONException e) {
            ToastHelper.show(getActivity(), String.valueOf(e.getMessage()));
        }
        for (CartGoodBean good : goods) {
            adapter.add(good.getFigure(), good.getProduct_name(), good.getUnit_price() + " x " + good.getNums());
        }
        emptyTv.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (!goods.isEmpty()) {
            startActivity(new Intent(getActivity(), CartAcountActivity.class));
        }
    }
}
