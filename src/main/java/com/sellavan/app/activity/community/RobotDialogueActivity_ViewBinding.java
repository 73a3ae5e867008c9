/*
 * Binds the activity's view fields and click handlers from a layout root, and undoes the binding.
 * The constructor looks up each id under source, failing if a required view is missing or has
 * another type, and routes clicks on tv_say and btn_send_letter to target.OnClick through a
 * debouncing listener. unbind clears the fields and listeners once.
 */
package com.sellavan.app.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class RobotDialogueActivity_ViewBinding implements Unbinder {
  private RobotDialogueActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View tvSayView;
  private View btnSendLetterView;

  public RobotDialogueActivity_ViewBinding(final RobotDialogueActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.srlLoadMore = Utils.findRequiredViewAsType(source, R.id.srl_load_more, "field 'srlLoadMore'", SwipeRefreshLayout.class);
    target.lvLetterList = Utils.findRequiredViewAsType(source, R.id.lv_letter_list, "field 'lvLetterList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_say, "field 'tvSay' and method 'OnClick'");
    target.tvSay = Utils.castView(view, R.id.tv_say, "field 'tvSay'", TextView.class);
    tvSayView = view;
    // The debouncing listener passes each click, after debouncing, to OnClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etLetter = Utils.findRequiredViewAsType(source, R.id.et_letter, "field 'etLetter'", EditText.class);
    target.btnSay = Utils.findRequiredViewAsType(source, R.id.btn_say, "field 'btnSay'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_send_letter, "field 'btnSendLetter' and method 'OnClick'");
    target.btnSendLetter = Utils.castView(view, R.id.btn_send_letter, "field 'btnSendLetter'", Button.class);
    btnSendLetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RobotDialogueActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.srlLoadMore = null;
    target.lvLetterList = null;
    target.tvSay = null;
    target.etLetter = null;
    target.btnSay = null;
    target.btnSendLetter = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    tvSayView.setOnClickListener(null);
    tvSayView = null;
    btnSendLetterView.setOnClickListener(null);
    btnSendLetterView = null;
  }
}
