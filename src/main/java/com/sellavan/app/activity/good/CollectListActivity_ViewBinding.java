/*
 * Connects CollectListActivity's five view fields to views found by id under source, and unbind
 * clears them again. Butterknife's findRequiredViewAsType throws if an id is absent or the view
 * has a different type, so the layout must contain all five views.
 */
package com.sellavan.app.activity.good;

import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CollectListActivity_ViewBinding implements Unbinder {
  private CollectListActivity target;

  public CollectListActivity_ViewBinding(CollectListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_collect, "field 'gridView'", GridView.class);
    target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    CollectListActivity target = this.target;
    // unbind may run only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding onto views after unbinding.
    target.refreshLayout = null;
    target.mTitleTv = null;
    target.mProgressBar = null;
    target.gridView = null;
    target.mErrorViewStub = null;
  }
}
