/*
 * Binds UserLiveListFragment's recyclerView field to the layout's list view by id, and clears it
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.sellavan.app.fragment.community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class UserLiveListFragment_ViewBinding implements Unbinder {
  private UserLiveListFragment target;

  public UserLiveListFragment_ViewBinding(UserLiveListFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_zhizhi_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserLiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
