/*
 * Attaches six EditText fields and three clickable views of LivePermissionApplyActivity from a
 * layout root. Clicks on the card image, the commit button and the protocol text all go to the
 * activity's single OnClick. Each lookup is required and fails with an error naming the field if
 * the id or type does not match. The three clickable views are kept so unbind can detach their
 * listeners after nulling every bound field; a second unbind throws.
 */
package com.sellavan.app.activity.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class LivePermissionApplyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is how a repeated unbind is detected.
   */
  private LivePermissionApplyActivity target;

  /**
   * Held only so unbind can remove the listener; the next two fields serve the same purpose.
   */
  private View sendCartView;

  private View commitApplyView;

  private View protocolView;

  public LivePermissionApplyActivity_ViewBinding(final LivePermissionApplyActivity target,
      View source) {
    this.target = target;

    View view;
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_id_cart = Utils.findRequiredViewAsType(source, R.id.et_id_cart, "field 'et_id_cart'", EditText.class);
    target.et_qq_num = Utils.findRequiredViewAsType(source, R.id.et_qq_num, "field 'et_qq_num'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    // Found as a plain View first, so the same view can be cast for the field, kept for unbind and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_send_cart, "field 'iv_send_cart' and method 'OnClick'");
    target.iv_send_cart = Utils.castView(view, R.id.iv_send_cart, "field 'iv_send_cart'", ImageView.class);
    sendCartView = view;
    // Debouncing drops a click that follows another too closely, which keeps a double tap from
    // starting the selector or the submission twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.et_speciality_depict = Utils.findRequiredViewAsType(source, R.id.et_speciality_depict, "field 'et_speciality_depict'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_apply, "field 'btn_commit_apply' and method 'OnClick'");
    target.btn_commit_apply = Utils.castView(view, R.id.btn_commit_apply, "field 'btn_commit_apply'", Button.class);
    commitApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cyc_live_protocol, "field 'tv_cyc_live_protocol' and method 'OnClick'");
    target.tv_cyc_live_protocol = Utils.castView(view, R.id.tv_cyc_live_protocol, "field 'tv_cyc_live_protocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LivePermissionApplyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.et_username = null;
    target.et_phone_num = null;
    target.et_id_cart = null;
    target.et_qq_num = null;
    target.et_email = null;
    target.iv_send_cart = null;
    target.et_speciality_depict = null;
    target.btn_commit_apply = null;
    target.tv_cyc_live_protocol = null;

    // Removing the listeners releases the references they hold to the activity.
    sendCartView.setOnClickListener(null);
    sendCartView = null;
    commitApplyView.setOnClickListener(null);
    commitApplyView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
