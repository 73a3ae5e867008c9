/*
 * Assigns the goods image view from the row layout to ZiziGoodViewHolder.ivGoodPic and clears it
 * on unbind.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class ZiziGoodViewHolder_ViewBinding implements Unbinder {
  private ZiziGoodViewHolder target;

  public ZiziGoodViewHolder_ViewBinding(ZiziGoodViewHolder target, View source) {
    this.target = target;

    target.ivGoodPic = Utils.findRequiredViewAsType(source, R.id.iv_good_pic, "field 'ivGoodPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZiziGoodViewHolder target = this.target;
    // Throws on a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoodPic = null;
  }
}
