/*
 * Binds LiveApplyingActivity's title, two status panels and retry button from a layout root, and
 * passes retry clicks to the activity's OnClick through a debouncing listener. The retry view is
 * kept so unbind can remove its listener. unbind clears every bound field and may be called only
 * once.
 */
package com.sellavan.app.activity.live;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class LiveApplyingActivity_ViewBinding implements Unbinder {
  private LiveApplyingActivity target;

  private View againApplyView;

  public LiveApplyingActivity_ViewBinding(final LiveApplyingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_fail = Utils.findRequiredViewAsType(source, R.id.rl_fail, "field 'rl_fail'", RelativeLayout.class);
    // The lookup throws if btn_again_apply is missing, and the quoted text names both the field
    // and the OnClick method in that error.
    view = Utils.findRequiredView(source, R.id.btn_again_apply, "field 'btn_again_apply' and method 'OnClick'");
    target.btn_again_apply = Utils.castView(view, R.id.btn_again_apply, "field 'btn_again_apply'", Button.class);
    againApplyView = view;
    // The debouncing wrapper drops a second tap that arrives right after the first, so the form is
    // not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rl_applying = Utils.findRequiredViewAsType(source, R.id.rl_applying, "field 'rl_applying'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveApplyingActivity target = this.target;
    // A target nulled by an earlier unbind means the bindings are already gone, so a second call
    // throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_title = null;
    target.rl_fail = null;
    target.btn_again_apply = null;
    target.rl_applying = null;

    againApplyView.setOnClickListener(null);
    againApplyView = null;
  }
}
