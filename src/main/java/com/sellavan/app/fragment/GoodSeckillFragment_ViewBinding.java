/*
 * Binds the fragment's views from the inflated layout into its annotated fields and routes clicks
 * on the back-to-top button to OnClick through a debouncing listener. unbind clears those fields
 * and removes the listener, and calling it a second time throws IllegalStateException.
 */
package com.sellavan.app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class GoodSeckillFragment_ViewBinding<T extends GoodSeckillFragment> implements Unbinder {
  protected T target;

  private View clickView;

  public GoodSeckillFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.loaderProgressBar = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'loaderProgressBar'", ProgressBar.class);
    target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.live_list_view, "field 'recyclerView'", RecyclerView.class);
    // The button view is kept in clickView so that unbind can remove its listener.
    clickView = Utils.findRequiredView(source, R.id.btn_top_fire, "field 'backTopView' and method 'OnClick'");
    target.backTopView = Utils.castView(clickView, R.id.btn_top_fire, "field 'backTopView'", ImageButton.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loaderProgressBar = null;
    target.mErrorViewStub = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.backTopView = null;
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
