/*
 * Binds the four presale price and status TextViews of a PreSellPriceView holder by id from its
 * inflated layout, and clears them on unbind. findRequiredViewAsType throws if any of the ids is
 * absent from that layout.
 */
package com.sellavan.app.activity.user.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class OrderDetailActivity$PreSellPriceView_ViewBinding
implements Unbinder {
    private OrderDetailActivity.PreSellPriceView target;

    public OrderDetailActivity$PreSellPriceView_ViewBinding(OrderDetailActivity.PreSellPriceView target, View source) {
        this.target = target;
        target.tvPrePayTotal = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_total, "field 'tvPrePayTotal'", TextView.class);
        target.tvPrePayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_status, "field 'tvPrePayStatus'", TextView.class);
        target.tvFinalPayTotal = Utils.findRequiredViewAsType(source, R.id.tv_final_pay_total, "field 'tvFinalPayTotal'", TextView.class);
        target.tvFinalPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_final_pay_status, "field 'tvFinalPayStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailActivity.PreSellPriceView target = this.target;
        // target is cleared before the fields, so a repeated unbind reaches the null check and
        // throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvPrePayTotal = null;
            target.tvPrePayStatus = null;
            target.tvFinalPayTotal = null;
            target.tvFinalPayStatus = null;
        }
    }
}
