/*
 * Fills a CartGoodViewHolder's eight view fields from the item view and clears them again on
 * unbind. The constructor has to run before any bind uses those fields, and each instance can be
 * unbound only once.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CartGoodViewHolder_ViewBinding implements Unbinder {
  private CartGoodViewHolder target;

  public CartGoodViewHolder_ViewBinding(CartGoodViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another class. The quoted
    // field name goes into that error message.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_cart_good_select, "field 'cbSelect'", CheckBox.class);
    target.ivItemPic = Utils.findRequiredViewAsType(source, R.id.iv_cart_item_pic, "field 'ivItemPic'", ImageView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_cart_discount, "field 'tvExplain'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_cart_product_name, "field 'tvProductName'", TextView.class);
    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tv_cart_sku_name, "field 'tvSkuName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_cart_price, "field 'tvPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind hits the
    // null check and throws IllegalStateException.
    CartGoodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping references to the views.
    target.cbSelect = null;
    target.ivItemPic = null;
    target.tvExplain = null;
    target.tvProductName = null;
    target.tvSkuName = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;
    target.llEdit = null;
  }
}
