/*
 * Connects a CouponExchangeActivity to its layout. It fills the title and code input fields and
 * routes clicks on the commit button to the activity's OnClick, which submits the code. unbind
 * releases both fields and detaches that listener.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CouponExchangeActivity_ViewBinding implements Unbinder {
  private CouponExchangeActivity target;

  /**
   * Kept so unbind can remove the click listener; without it the button would still hold a
   * listener that calls into the activity.
   */
  private View commitButton;

  public CouponExchangeActivity_ViewBinding(final CouponExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInputCodeEt = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'mInputCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_code, "method 'OnClick'");
    commitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CouponExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mInputCodeEt = null;

    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
