/*
 * Holds the cart rows in goods, which the adapter, showCart and onClick share. initViews builds
 * the list and then calls loadCartData, which either requests the cart for a logged-in user or
 * clears the view. The reply arrives as bus message 1541 and goes to showCart, which resets and
 * refills the rows, the total and the coupon. A coupon picked in the coupon list comes back
 * through onActivityResult, which keeps its id and type for the checkout Intent.
 */
package com.sellavan.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.cart.CartAcountActivity;
import com.sellavan.app.activity.user.CouponListActivity;
import com.sellavan.app.adapter.holders.CartGoodViewHolder;
import com.sellavan.app.bean.CartBean;
import com.sellavan.app.bean.CouponBean;
import com.sellavan.app.bean.cart.CartGoodBean;
import com.sellavan.app.net.cart.CartRequest;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart tab: the user's cart from the server in CartGoodViewHolder rows (in the mode of the
 * "from" argument), its coupon, its total and the way into checkout. The coupon opens the coupon
 * list to apply one; its coupon_id and coupon_type go along to checkout.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the coupon list; onActivityResult acts only on this code.
     */
    private static final int REQUEST_COUPON = 1;
    private final List<CartGoodBean> goods = new ArrayList<>();
    private RecyclerView.Adapter<CartGoodViewHolder> adapter;
    private TextView emptyTv;
    private TextView totalTv;
    private View couponLayout;
    private TextView couponTv;
    /**
     * Stays null until a coupon is picked, and every resetCart clears it, so reloading the cart
     * drops the chosen coupon.
     */
    private String couponId;
    private String couponType;

    /**
     * from must hold a number as text, because initViews parses it.
     */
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
        couponLayout = view.findViewById(R.id.ll_cart_coupon);
        couponLayout.setOnClickListener(this);
        couponTv = (TextView) view.findViewById(R.id.tv_cart_coupon);
        view.findViewById(R.id.btn_cart_checkout).setOnClickListener(this);
        // Integer.parseInt throws NumberFormatException when from is absent or not numeric: "2"
        // works, "cart" fails.
        final int mode = Integer.parseInt(getArguments().getString("from"));
        adapter = new RecyclerView.Adapter<CartGoodViewHolder>() {
            @Override
            public CartGoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // mode is captured once, so every row uses the same CartGoodViewHolder mode.
                return CartGoodViewHolder.create(LayoutInflater.from(parent.getContext()), parent, mode);
            }

            @Override
            public void onBindViewHolder(CartGoodViewHolder holder, int position) {
                holder.bind(position, goods.get(position));
            }

            @Override
            public int getItemCount() {
                return goods.size();
            }
        };
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_cart_goods);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Runs after the adapter is set, so a resetCart reached from here can notify it.
        loadCartData();
    }

    /** Asks the server for the cart; a logged-out user sees the empty cart. */
    public void loadCartData() {
        // emptyTv is null until initViews runs, so a call before the view exists does nothing;
        // initViews calls this itself once the views are ready.
        if (emptyTv == null) return;
        if (UserPrefs.isLoggedIn()) {
            // Only the request is sent here; showCart runs later, when message 1541 arrives.
            CartRequest.getInstance().request("GET", "c=cart&a=getCartList", null, "CartFragment");
        } else {
            resetCart();
        }
    }

    /**
     * Clears the data first, so the rows and coupon are empty even without views; the view updates
     * run only once initViews has set emptyTv.
     */
    public void resetCart() {
        goods.clear();
        couponId = null;
        couponType = null;
        if (emptyTv == null) return;
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
        // The total text goes back to 0.00, and showCart sets the real value.
        totalTv.setText("0.00");
    }

    /**
     * Does not call super, so BaseFragment's log line is skipped; message codes not listed here
     * are ignored.
     */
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
        // Starts from a cleared state, so old rows and the old coupon choice do not remain.
        resetCart();
        CartBean cart = new CartBean();
        try {
            JSONObject json = new JSONObject(result);
            // The parts are read in order, and a JSONException stops at the failing key while
            // earlier parts stay. For example, if goods_list parses but total is missing, the rows
            // show while the total still reads 0.00.
            goods.addAll(BeanJson.parseCartGoodList(json.getString("goods_list")));
            cart.setTotal(BeanJson.parseTotal(json.getString("total")));
            // The literal text "false" means no coupon; anything else is parsed as a coupon.
            if (!"false".equals(json.getString("coupon"))) cart.setCoupon(BeanJson.parseCoupon(json.getString("coupon")));
            totalTv.setText(cart.getTotal().getPay_total());
        } catch (JSONException e) {
            ToastHelper.show(getActivity(), String.valueOf(e.getMessage()));
        }
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        CouponBean coupon = cart.getCoupon();
        if (coupon != null) {
            couponLayout.setVisibility(View.VISIBLE);
            // Example: a minimum of 100 and a price of 10 show 满100减10.
            couponTv.setText("满" + coupon.getMinimum() + "减" + coupon.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cart_coupon) {
            startActivityForResult(new Intent(getActivity(), CouponListActivity.class).putExtra("fromWhere", 1), REQUEST_COUPON);
        } else if (!goods.isEmpty()) {
            // couponId and couponType are null when no coupon has been picked since the last
            // reset.
            startActivity(new Intent(getActivity(), CartAcountActivity.class).putExtra("coupon_id", couponId)
                    .putExtra("coupon_type", couponType));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the coupon list must return an Intent along with
        // RESULT_OK.
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK) {
            couponId = data.getStringExtra("coupon_id");
            couponType = data.getStringExtra("coupon_type");
            // Example: coupon_free 10 shows -10, and pay_total replaces the cart total until the
            // next showCart or resetCart.
            couponTv.setText("-" + data.getStringExtra("coupon_free"));
            totalTv.setText(data.getStringExtra("pay_total"));
        }
    }
}
