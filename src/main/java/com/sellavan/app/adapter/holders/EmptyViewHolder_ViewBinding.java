/*
 * Finds the hint image and the refresh button in an EmptyViewHolder row by id and assigns them to
 * the holder's fields. unbind clears both fields and the stored holder, so it can run only once.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class EmptyViewHolder_ViewBinding implements Unbinder {
  private EmptyViewHolder target;

  public EmptyViewHolder_ViewBinding(EmptyViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the view is absent or has the wrong class, so the layout must contain
    // both ids.
    target.hintIv = Utils.findRequiredViewAsType(source, R.id.hint_iv, "field 'hintIv'", ImageView.class);
    target.refreshLoadBtn = Utils.findRequiredViewAsType(source, R.id.refresh_load_btn, "field 'refreshLoadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintIv = null;
    target.refreshLoadBtn = null;
  }
}
