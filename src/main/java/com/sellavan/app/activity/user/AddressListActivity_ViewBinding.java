/*
 * Connects an AddressListActivity to its layout. The constructor looks up the title, add icon,
 * progress bar, address list and error view stub in source by id and assigns them to the
 * activity's package-private fields, and unbind sets them back to null. Every view is required, so
 * a missing id or a wrong view type makes construction throw.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mAddIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.address_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mListView'", ListView.class);
    target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    // Because target is cleared first, a second unbind call fails here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mAddIv = null;
    target.mProgressBar = null;
    target.mListView = null;
    target.mErrorViewStub = null;
  }
}
