/*
 * Binds MainActivity's layout: it assigns three view fields and routes clicks on eight views, five
 * menu entries and three publish choices, to MainActivity.OnClick. It uses ButterKnife's
 * required-view lookups and debouncing click listeners. The constructor stores each clicked view
 * so unbind can detach its listener and clear the fields, and unbind may run only once.
 */
package com.sellavan.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewMenuHome;

  private View viewMenuType;

  private View viewMenuCommunity;

  private View viewMenuCart;

  private View viewMenuUser;

  private View viewPublishPost;

  private View viewPublishLive;

  private View viewPublishCancel;

  /**
   * Each lookup is a required one, so the layout must contain every listed id; the descriptive
   * strings name the field or method for the error message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.communityBgView = Utils.findRequiredViewAsType(source, R.id.rel_community_bg, "field 'communityBgView'", RelativeLayout.class);
    target.communityBgViewPressed = Utils.findRequiredViewAsType(source, R.id.rel_community_bg_pressed, "field 'communityBgViewPressed'", RelativeLayout.class);
    target.mPublishRootView = Utils.findRequiredViewAsType(source, R.id.publish_select_root_view, "field 'mPublishRootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_menu_home, "method 'OnClick'");
    viewMenuHome = view;
    // The debouncing listener drops a click that comes too soon after the previous one, which
    // keeps rapid double taps from starting two tab switches or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_menu_type, "method 'OnClick'");
    viewMenuType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_menu_community, "method 'OnClick'");
    viewMenuCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_menu_cart, "method 'OnClick'");
    viewMenuCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_menu_user, "method 'OnClick'");
    viewMenuUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_post, "method 'OnClick'");
    viewPublishPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_live, "method 'OnClick'");
    viewPublishLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_cancel, "method 'OnClick'");
    viewPublishCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means later code in MainActivity that touches mPublishRootView or the
    // community backgrounds must not run after unbind.
    target.communityBgView = null;
    target.communityBgViewPressed = null;
    target.mPublishRootView = null;

    // Listeners are detached before the references are dropped so the views no longer call back
    // into the activity.
    viewMenuHome.setOnClickListener(null);
    viewMenuHome = null;
    viewMenuType.setOnClickListener(null);
    viewMenuType = null;
    viewMenuCommunity.setOnClickListener(null);
    viewMenuCommunity = null;
    viewMenuCart.setOnClickListener(null);
    viewMenuCart = null;
    viewMenuUser.setOnClickListener(null);
    viewMenuUser = null;
    viewPublishPost.setOnClickListener(null);
    viewPublishPost = null;
    viewPublishLive.setOnClickListener(null);
    viewPublishLive = null;
    viewPublishCancel.setOnClickListener(null);
    viewPublishCancel = null;
  }
}
