/*
 * Binds and releases the delivery-time TextView of a PreSellDeliveryTimeView holder. The
 * constructor finds the view by id in the inflated layout and stores it on the holder, and unbind
 * clears it again.
 */
package com.sellavan.app.activity.user.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class OrderDetailActivity$PreSellDeliveryTimeView_ViewBinding
implements Unbinder {
    private OrderDetailActivity.PreSellDeliveryTimeView target;

    public OrderDetailActivity$PreSellDeliveryTimeView_ViewBinding(OrderDetailActivity.PreSellDeliveryTimeView target, View source) {
        this.target = target;
        target.presellDeliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.presell_delivery_time_tv, "field 'presellDeliveryTimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailActivity.PreSellDeliveryTimeView target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.presellDeliveryTimeTv = null;
        }
    }
}
