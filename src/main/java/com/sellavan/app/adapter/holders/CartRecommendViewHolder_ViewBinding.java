/*
 * Fills CartRecommendViewHolder's six view fields from a product card view and clears them on
 * unbind. unbind may be called only once per instance.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;
import com.sellavan.app.ui.flowview.FlowLayout;

public class CartRecommendViewHolder_ViewBinding implements Unbinder {
  private CartRecommendViewHolder target;

  public CartRecommendViewHolder_ViewBinding(CartRecommendViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another class throws, with the quoted
    // field name in the message.
    target.cartImg = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'cartImg'", ImageView.class);
    target.tvProductDiscount = Utils.findRequiredViewAsType(source, R.id.product_discount_tv, "field 'tvProductDiscount'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.card_tv1, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.card_tv2, "field 'tvProductPrice'", TextView.class);
    target.tvProductOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvProductOriginPrice'", TextView.class);
    target.flGoodTag = Utils.findRequiredViewAsType(source, R.id.fl_good_tag, "field 'flGoodTag'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    CartRecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields, so a repeated unbind fails the null check and
    // throws.
    this.target = null;

    // Clearing the fields drops the holder's references to the views.
    target.cartImg = null;
    target.tvProductDiscount = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductOriginPrice = null;
    target.flGoodTag = null;
  }
}
