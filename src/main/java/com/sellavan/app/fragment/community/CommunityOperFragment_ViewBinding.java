/*
 * Connects a CommunityOperFragment to its inflated layout. The constructor looks up five required
 * views by id into the fragment's fields and wires the back-to-top button to the fragment's
 * OnClick; unbind reverses both. The constructor must run once the layout exists, and unbind once
 * before the fragment lets go of that layout. Between the two calls, the fragment's view fields
 * are non-null.
 */
package com.sellavan.app.fragment.community;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

/**
 * Binds the fragment's views and the back-to-top click. unbind clears them again.
 */
public class CommunityOperFragment_ViewBinding implements Unbinder {
  private CommunityOperFragment target;

  private View backTopClickView;

  public CommunityOperFragment_ViewBinding(CommunityOperFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is missing from
    // source, so a layout that lacks one of these ids fails at bind time rather than later.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rv_oper = Utils.findRequiredViewAsType(source, R.id.rv_oper, "field 'rv_oper'", RecyclerView.class);
    // The same view is both backTopView and the click target. It is kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_top_fire, "field 'backTopView' and method 'OnClick'");
    target.backTopView = Utils.castView(view, R.id.btn_top_fire, "field 'backTopView'", ImageButton.class);
    backTopClickView = view;
    // The debouncing listener drops rapid repeat clicks before OnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped btn_top_fire view itself, so OnClick receives that button.
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityOperFragment target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the layout being torn
    // down.
    target.mProgressBar = null;
    target.mErrorViewStub = null;
    target.refreshLayout = null;
    target.rv_oper = null;
    target.backTopView = null;

    // The anonymous listener holds the fragment, so removing it also releases that reference from
    // the button.
    backTopClickView.setOnClickListener(null);
    backTopClickView = null;
  }
}
