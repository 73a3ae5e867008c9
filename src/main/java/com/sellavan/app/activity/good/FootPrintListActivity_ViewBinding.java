/*
 * Binds FootPrintListActivity's six view fields to views found under source, and sends clicks on
 * the title-bar right button to target.OnClick; unbind reverses both. Butterknife's required
 * lookups throw if an id is absent or the view has a different type, so the layout must contain
 * every one. rightBtnView keeps its own reference to the button so its listener can still be
 * removed after target.rightBtn has been nulled.
 */
package com.sellavan.app.activity.good;

import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class FootPrintListActivity_ViewBinding implements Unbinder {
  private FootPrintListActivity target;

  private View rightBtnView;

  public FootPrintListActivity_ViewBinding(final FootPrintListActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener. The description names both, so a
    // missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'rightBtn' and method 'OnClick'");
    target.rightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    // DebouncingOnClickListener ignores clicks arriving right after one it has just handled, so a
    // quick double tap opens the clear dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_collect, "field 'gridView'", GridView.class);
    target.viewStubError = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'viewStubError'", ViewStub.class);
  }

  @Override
  public void unbind() {
    FootPrintListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTitleTv = null;
    target.rightBtn = null;
    target.refreshLayout = null;
    target.gridView = null;
    target.viewStubError = null;

    // Removing the listener drops the anonymous class, which captures target, so the button no
    // longer references the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
