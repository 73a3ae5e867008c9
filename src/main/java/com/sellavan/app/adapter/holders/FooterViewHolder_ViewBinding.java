/*
 * Attaches the loading and finished-loading layouts of the footer row to FooterViewHolder and
 * releases them on unbind.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class FooterViewHolder_ViewBinding implements Unbinder {
  private FooterViewHolder target;

  public FooterViewHolder_ViewBinding(FooterViewHolder target, View source) {
    this.target = target;

    // The ids loading and finishLoading map to loadingLayout and loadOverLayout. A missing id, or
    // a view there that is not a LinearLayout, makes the lookup throw.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadOverLayout = Utils.findRequiredViewAsType(source, R.id.finishLoading, "field 'loadOverLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.loadOverLayout = null;
  }
}
