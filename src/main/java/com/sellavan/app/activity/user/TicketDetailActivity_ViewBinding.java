/*
 * Connects TicketDetailActivity's layout to its fields. Each required view is found by id and cast
 * into the matching field, and the QR image also gets a debouncing listener that calls
 * target.OnClick. unbind works only once, clearing the target's fields and the QR click listener.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class TicketDetailActivity_ViewBinding implements Unbinder {
  private TicketDetailActivity target;

  private View qrCodeView;

  public TicketDetailActivity_ViewBinding(final TicketDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.ticketCode = Utils.findRequiredViewAsType(source, R.id.ticket_code, "field 'ticketCode'", TextView.class);
    // ticket_QR_Code is both the ticketQRCode field and the only click source, so the same view is
    // cast and kept in qrCodeView for unbind.
    view = Utils.findRequiredView(source, R.id.ticket_QR_Code, "field 'ticketQRCode' and method 'OnClick'");
    target.ticketQRCode = Utils.castView(view, R.id.ticket_QR_Code, "field 'ticketQRCode'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ticketStatus = Utils.findRequiredViewAsType(source, R.id.ticket_status, "field 'ticketStatus'", ImageView.class);
    target.loaderProgressBar = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'loaderProgressBar'", ProgressBar.class);
    // mErrorViewStub is bound as a stub; TicketDetailActivity inflates it only when an error
    // arrives.
    target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    TicketDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.ticketCode = null;
    target.ticketQRCode = null;
    target.ticketStatus = null;
    target.loaderProgressBar = null;
    target.mErrorViewStub = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
