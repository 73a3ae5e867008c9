/*
 * Binds one cart line item into a view inflated from cart_item_good: image, product name,
 * attribute text, unit price and original unit price. The mode fixed at creation decides whether
 * the selection checkbox shows. The edit row is hidden on every bind.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.cart.CartGoodBean;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CartGoodViewHolder extends BaseViewHolder<CartGoodBean> {

    CheckBox cbSelect;
    ImageView ivItemPic;
    TextView tvExplain;
    TextView tvProductName;
    TextView tvSkuName;
    TextView tvPrice;
    TextView tvOriginPrice;

    LinearLayout llEdit;

    private int mode;

    public CartGoodViewHolder(View view, int mode) {
        super(view);
        this.mode = mode;
    }

    /**
     * Inflates with attachToRoot false, so the calling container adds the view itself.
     */
    public static CartGoodViewHolder create(LayoutInflater inflater, ViewGroup parent, int mode){
        View view = inflater.inflate(R.layout.cart_item_good, parent, false);
        return new CartGoodViewHolder(view, mode);
    }

    @Override
    public void bind(int position, final CartGoodBean cartGoodBean) {

        // Visibility is set on every bind because holders are reused. Mode 1 hides the checkbox,
        // and any other mode value shows it.
        llEdit.setVisibility(View.GONE);
        if(mode == 1){
            cbSelect.setVisibility(View.GONE);
        }else{
            cbSelect.setVisibility(View.VISIBLE);
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
        }

        ImageLoader.getInstance().displayImage(cartGoodBean.getFigure(), ivItemPic, PageTracker.defaultOptions);
        tvProductName.setText(cartGoodBean.getProduct_name());
        tvSkuName.setText(cartGoodBean.getAttribute());
        // Prices get the yuan sign by plain string concatenation, so a null getter result would
        // show as "￥null".
        tvPrice.setText("￥"+cartGoodBean.getUnit_price());
        tvOriginPrice.setText("￥"+cartGoodBean.getOrigin_unit_price());

    }

}
