/*
 * Binds an InvitationActivity to its layout. The constructor stores the title and code views in
 * the activity and wires the invitation button to the activity's OnClick through a debounced
 * listener. unbind nulls the fields and detaches that listener.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * Kept only so that unbind can remove the click listener it installed.
   */
  private View invitationBtnView;

  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInvitationCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'mInvitationCodeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invitation_btn, "method 'OnClick'");
    invitationBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach OnClick, so one tap
    // opens the share popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mInvitationCodeTv = null;

    // The button is not a field of the activity, so its listener is removed here to stop it from
    // holding the activity after unbinding.
    invitationBtnView.setOnClickListener(null);
    invitationBtnView = null;
  }
}
