/*
 * Binds the text and image views of a label row to LabelItemViewHolder and clears them on unbind.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class LabelItemViewHolder_ViewBinding implements Unbinder {
  private LabelItemViewHolder target;

  public LabelItemViewHolder_ViewBinding(LabelItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view there has a different class.
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTv'", TextView.class);
    target.itemIv = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'itemIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    LabelItemViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTv = null;
    target.itemIv = null;
  }
}
