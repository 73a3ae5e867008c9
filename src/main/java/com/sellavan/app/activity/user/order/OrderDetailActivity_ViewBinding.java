/*
 * Looks up every view the order detail screen uses in its inflated layout and stores each in a
 * field of the activity. It also routes taps on eight of those views to one OnClick method, which
 * must tell them apart by view id. The constructor must run after the layout is in place. unbind
 * clears everything again and may run only once per binding, so the activity must stop touching
 * these fields afterwards.
 */
package com.sellavan.app.activity.user.order;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;
import com.sellavan.app.ui.mytextview.CountDownTextView;

/** Binds the order detail's views and sends its buttons' taps to OnClick. */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear it; null afterwards marks the binding as spent.
   */
  private OrderDetailActivity target;
  /**
   * The views that got the tap listener, kept so unbind can detach it from exactly the same views.
   */
  private View[] clicked;

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text only names the field in that error, so one absent view fails the whole binding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_order_detail, "field 'listView'", ListView.class);
    target.tv_detail_consignee = Utils.findRequiredViewAsType(source, R.id.tv_detail_consignee, "field 'tv_detail_consignee'", TextView.class);
    target.tv_detail_phone = Utils.findRequiredViewAsType(source, R.id.tv_detail_phone, "field 'tv_detail_phone'", TextView.class);
    target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
    target.tv_detail_order_sn = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_sn, "field 'tv_detail_order_sn'", TextView.class);
    target.tv_detail_order_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_pay_type, "field 'tv_detail_order_pay_type'", TextView.class);
    target.tv_detail_remark = Utils.findRequiredViewAsType(source, R.id.tv_detail_remark, "field 'tv_detail_remark'", TextView.class);
    target.tv_detail_total = Utils.findRequiredViewAsType(source, R.id.tv_detail_total, "field 'tv_detail_total'", TextView.class);
    target.tv_add_time = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tv_add_time'", TextView.class);
    target.tv_detail_freight = Utils.findRequiredViewAsType(source, R.id.tv_detail_freight, "field 'tv_detail_freight'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_good_total = Utils.findRequiredViewAsType(source, R.id.tv_good_total, "field 'tv_good_total'", TextView.class);
    target.btn_logistics2 = Utils.findRequiredViewAsType(source, R.id.btn_logistics2, "field 'btn_logistics2'", TextView.class);
    target.btn_logistics3 = Utils.findRequiredViewAsType(source, R.id.btn_logistics3, "field 'btn_logistics3'", TextView.class);
    target.btn_logistics1 = Utils.findRequiredViewAsType(source, R.id.btn_logistics1, "field 'btn_logistics1'", TextView.class);
    target.tv_order_coupon = Utils.findRequiredViewAsType(source, R.id.tv_order_coupon, "field 'tv_order_coupon'", TextView.class);
    target.tv_order_full_free = Utils.findRequiredViewAsType(source, R.id.tv_order_full_free, "field 'tv_order_full_free'", TextView.class);
    target.btn_detail_pay = Utils.findRequiredViewAsType(source, R.id.btn_detail_pay, "field 'btn_detail_pay'", TextView.class);
    target.btn_detail_cancel = Utils.findRequiredViewAsType(source, R.id.btn_detail_cancel, "field 'btn_detail_cancel'", TextView.class);
    target.btn_call = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btn_call'", TextView.class);
    target.btn_request_refund = Utils.findRequiredViewAsType(source, R.id.btn_request_refund, "field 'btn_request_refund'", TextView.class);
    target.btn_refund_recard = Utils.findRequiredViewAsType(source, R.id.btn_refund_recard, "field 'btn_refund_recard'", TextView.class);
    target.tvOrderRedbag = Utils.findRequiredViewAsType(source, R.id.tv_order_redbag, "field 'tvOrderRedbag'", TextView.class);
    // Needs the layout to hold a CountDownTextView at this id, not a plain TextView.
    target.tvPayTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_pay_timeout, "field 'tvPayTimeOut'", CountDownTextView.class);
    target.menu_bottom = Utils.findRequiredViewAsType(source, R.id.menu_bottom, "field 'menu_bottom'", RelativeLayout.class);
    target.ll_waybill_num = Utils.findRequiredViewAsType(source, R.id.ll_waybill_num, "field 'll_waybill_num'", RelativeLayout.class);
    target.rl_order_coupon = Utils.findRequiredViewAsType(source, R.id.rl_order_coupon, "field 'rl_order_coupon'", RelativeLayout.class);
    target.rl_order_full_free = Utils.findRequiredViewAsType(source, R.id.rl_order_full_free, "field 'rl_order_full_free'", RelativeLayout.class);
    target.rlOrderRedbag = Utils.findRequiredViewAsType(source, R.id.rl_order_redbag, "field 'rlOrderRedbag'", RelativeLayout.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'rightBtn'", LinearLayout.class);
    // Bound as plain View, so any view type at these ids passes the type check.
    target.lineOrderExpiryReason = Utils.findRequiredViewAsType(source, R.id.line_order_expiry_reason, "field 'lineOrderExpiryReason'", View.class);
    target.orderExpiryReasonTv = Utils.findRequiredViewAsType(source, R.id.order_expiry_reason_tv, "field 'orderExpiryReasonTv'", TextView.class);
    target.lineOrderWaybill = Utils.findRequiredViewAsType(source, R.id.line_order_waybill, "field 'lineOrderWaybill'", View.class);
    target.ll_pay_time = Utils.findRequiredViewAsType(source, R.id.ll_pay_timeout, "field 'll_pay_time'", LinearLayout.class);
    // The ViewStubs are stored before inflation. Once a stub is inflated, Android removes it from
    // its parent, so these fields then point to detached stubs and the inflated view is the one
    // inflate() returns.
    target.presellPriceViewStub = Utils.findRequiredViewAsType(source, R.id.presell_price_view_stub, "field 'presellPriceViewStub'", ViewStub.class);
    target.presellDeliveryTimeViewStub = Utils.findRequiredViewAsType(source, R.id.presell_delivery_time_view_stub, "field 'presellDeliveryTimeViewStub'", ViewStub.class);
    // One debouncing listener serves all eight views. After a tap it ignores further taps until it
    // re-enables itself on the main thread, so two quick taps run OnClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    };
    // copy_tv is bound for taps only and has no field, while the other seven are also fields
    // above; top_right reaches OnClick as the view stored in rightBtn.
    clicked = new View[] {Utils.findRequiredView(source, R.id.ll_waybill_num, "method 'OnClick'"), Utils.findRequiredView(source, R.id.btn_detail_pay, "method 'OnClick'"), Utils.findRequiredView(source, R.id.btn_detail_cancel, "method 'OnClick'"), Utils.findRequiredView(source, R.id.btn_call, "method 'OnClick'"), Utils.findRequiredView(source, R.id.top_right, "method 'OnClick'"), Utils.findRequiredView(source, R.id.btn_request_refund, "method 'OnClick'"), Utils.findRequiredView(source, R.id.btn_refund_recard, "method 'OnClick'"), Utils.findRequiredView(source, R.id.copy_tv, "method 'OnClick'")};
    // Every lookup above already succeeded, so no element is null here.
    for (View v : clicked) v.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, which makes a second
    // unbind throw instead of passing silently.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.listView = null;
    target.tv_detail_consignee = null;
    target.tv_detail_phone = null;
    target.tv_detail_address = null;
    target.tv_detail_order_sn = null;
    target.tv_detail_order_pay_type = null;
    target.tv_detail_remark = null;
    target.tv_detail_total = null;
    target.tv_add_time = null;
    target.tv_detail_freight = null;
    target.tv_title = null;
    target.tv_good_total = null;
    target.btn_logistics2 = null;
    target.btn_logistics3 = null;
    target.btn_logistics1 = null;
    target.tv_order_coupon = null;
    target.tv_order_full_free = null;
    target.btn_detail_pay = null;
    target.btn_detail_cancel = null;
    target.btn_call = null;
    target.btn_request_refund = null;
    target.btn_refund_recard = null;
    target.tvOrderRedbag = null;
    target.tvPayTimeOut = null;
    target.menu_bottom = null;
    target.ll_waybill_num = null;
    target.rl_order_coupon = null;
    target.rl_order_full_free = null;
    target.rlOrderRedbag = null;
    target.rightBtn = null;
    target.lineOrderExpiryReason = null;
    target.orderExpiryReasonTv = null;
    target.lineOrderWaybill = null;
    target.ll_pay_time = null;
    target.presellPriceViewStub = null;
    target.presellDeliveryTimeViewStub = null;
    // Detaching the listener drops the views' path to the anonymous class, which holds the
    // activity through the final target parameter; later taps do nothing.
    for (View v : clicked) v.setOnClickListener(null);
    clicked = null;
  }
}
