/*
 * Binds a RefundRecordActivity to its layout. The constructor finds the title, list and progress
 * views by id and stores them, cast, in the activity's fields. unbind nulls those fields and
 * forgets the activity.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class RefundRecordActivity_ViewBinding implements Unbinder {
  private RefundRecordActivity target;

  public RefundRecordActivity_ViewBinding(RefundRecordActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.lv_refund_record = Utils.findRequiredViewAsType(source, R.id.lv_refund_record, "field 'lv_refund_record'", ListView.class);
    target.progress_refund_record = Utils.findRequiredViewAsType(source, R.id.progress_refund_record, "field 'progress_refund_record'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RefundRecordActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.lv_refund_record = null;
    target.progress_refund_record = null;
  }
}
