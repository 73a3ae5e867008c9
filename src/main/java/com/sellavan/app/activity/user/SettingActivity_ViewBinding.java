/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor finds each
 * required view by id, casts it into the matching field, and gives the five clickable views a
 * debouncing listener that calls target.OnClick. The clickable views are also kept here so unbind
 * can detach their listeners. unbind runs once: it nulls the target's fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View logoutView;

  private View cleanView;

  private View checkView;

  private View recommendView;

  private View gradeView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTv'", TextView.class);
    target.mRecommendLay = Utils.findRequiredViewAsType(source, R.id.lay_recommend, "field 'mRecommendLay'", LinearLayout.class);
    // btn_logout is both a field and a click source, so it is found once, then cast into
    // mLogoutBtn and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mLogoutBtn' and method 'OnClick'");
    target.mLogoutBtn = Utils.castView(view, R.id.btn_logout, "field 'mLogoutBtn'", Button.class);
    logoutView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressbar, "field 'myProgressBar'", ProgressBar.class);
    target.mCleanTv = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'mCleanTv'", TextView.class);
    // rel_clean, tv_check, Recommend_apps and tv_btn_grade are click sources only; all of them
    // route to the same OnClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.rel_clean, "method 'OnClick'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'OnClick'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Recommend_apps, "method 'OnClick'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_grade, "method 'OnClick'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a repeated unbind fails here
    // instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mVersionTv = null;
    target.mRecommendLay = null;
    target.mLogoutBtn = null;
    target.myProgressBar = null;
    target.mCleanTv = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
  }
}
