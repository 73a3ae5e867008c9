/*
 * Binds ZiziSubjectActivity's tv_title view to mTitleTv, clears it on unbind and throws if unbind
 * is called twice.
 */
package com.sellavan.app.activity.community;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class ZiziSubjectActivity_ViewBinding implements Unbinder {
  private ZiziSubjectActivity target;

  public ZiziSubjectActivity_ViewBinding(ZiziSubjectActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ZiziSubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw.
    this.target = null;

    target.mTitleTv = null;
  }
}
