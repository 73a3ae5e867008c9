/*
 * Connects an AddressListActivity.ErrorEmptyView holder to the views of an inflated error or empty
 * layout. The constructor looks up four children of source by id and stores them in the holder's
 * public fields, and unbind clears those fields again. unbind can run once; a second call throws.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class AddressListActivity$ErrorEmptyView_ViewBinding implements Unbinder {
  private AddressListActivity.ErrorEmptyView target;

  public AddressListActivity$ErrorEmptyView_ViewBinding(AddressListActivity.ErrorEmptyView target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that message.
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_network, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorIcon = Utils.findRequiredViewAsType(source, R.id.network_iv_describe, "field 'mErrorIcon'", ImageView.class);
    target.mErrorBtn = Utils.findRequiredViewAsType(source, R.id.network_btn_refresh, "field 'mErrorBtn'", ImageView.class);
    target.mEmptyBtn = Utils.findRequiredViewAsType(source, R.id.empty_data_btn, "field 'mEmptyBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AddressListActivity.ErrorEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorLayout = null;
    target.mErrorIcon = null;
    target.mErrorBtn = null;
    target.mEmptyBtn = null;
  }
}
