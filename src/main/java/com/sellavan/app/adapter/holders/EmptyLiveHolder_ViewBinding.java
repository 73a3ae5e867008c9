/*
 * Looks up the tv_live_play text view in the row and stores it in EmptyLiveHolder.tvLivePlay, then
 * nulls that field on unbind.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class EmptyLiveHolder_ViewBinding implements Unbinder {
  private EmptyLiveHolder target;

  public EmptyLiveHolder_ViewBinding(EmptyLiveHolder target, View source) {
    this.target = target;

    target.tvLivePlay = Utils.findRequiredViewAsType(source, R.id.tv_live_play, "field 'tvLivePlay'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyLiveHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLivePlay = null;
  }
}
