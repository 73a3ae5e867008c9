/*
 * Looks up UserFragment's views by id in the given root view and assigns them to the fragment's
 * fields. It also attaches one shared debounced click listener to every view in CLICK_IDS, which
 * forwards the clicked view to UserFragment.OnClick. unbind undoes all of this by nulling the
 * fields and the click listeners, and it may run only once.
 */
package com.sellavan.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;
import com.sellavan.app.ui.MyScrollView;

/** Binds UserFragment's view fields and routes its entries' clicks to UserFragment.OnClick. */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Each id's index here is its slot in clickViews. Some views are both a bound field and a click
   * source, such as iv_user_icon and btn_login_register.
   */
  private static final int[] CLICK_IDS = {R.id.iv_user_icon, R.id.ib_order, R.id.tv_btn_all_orders,
      R.id.iv_btn_right, R.id.lay_btn_order_status1, R.id.lay_btn_order_status2, R.id.lay_btn_order_status3,
      R.id.lay_btn_order_status4, R.id.lay_btn_order_status5, R.id.ll_seeds, R.id.ll_coupon, R.id.ll_collect,
      R.id.ll_balance, R.id.rel_user_ticket, R.id.rel_user_prize, R.id.rel_user_footprint, R.id.rel_user_address,
      R.id.rel_user_invitation, R.id.rel_user_complain, R.id.rel_user_callCenter, R.id.btn_login_register,
      R.id.btn_ok, R.id.rel_user_mall, R.id.rel_user_danmaku};

  private UserFragment target;

  /**
   * Runs parallel to CLICK_IDS and keeps the found views so that unbind can detach their
   * listeners.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.rel_user_header, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.user_scroll_view, "field 'mScrollView'", MyScrollView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_left, "field 'mLeftBtn'", ImageView.class);
    target.tvBalanceTotal = Utils.findRequiredViewAsType(source, R.id.tv_balance_total, "field 'tvBalanceTotal'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_right, "field 'mRightBtn'", ImageView.class);
    target.mMsgNumTv = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mMsgNumTv'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mAvatarIv'", ImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.btn_login_register, "field 'mNickNameTv'", TextView.class);
    target.orderCount1 = Utils.findRequiredViewAsType(source, R.id.tv_order_count1, "field 'orderCount1'", TextView.class);
    target.orderCount2 = Utils.findRequiredViewAsType(source, R.id.tv_order_count2, "field 'orderCount2'", TextView.class);
    target.orderCount3 = Utils.findRequiredViewAsType(source, R.id.tv_order_count3, "field 'orderCount3'", TextView.class);
    target.userScoreCountTv = Utils.findRequiredViewAsType(source, R.id.tv_seeds_count, "field 'userScoreCountTv'", TextView.class);
    target.userCouponCountTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'userCouponCountTv'", TextView.class);
    target.userCollectionTv = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'userCollectionTv'", TextView.class);
    target.mDanmakuIv = Utils.findRequiredViewAsType(source, R.id.iv_user_danmaku, "field 'mDanmakuIv'", ImageView.class);
    target.userChannelGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_user_channel, "field 'userChannelGridLayout'", GridLayout.class);
    // One listener serves all ids, so OnClick receives the clicked view to tell them apart;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'OnClick'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the fragment.
    this.target = null;
    target.mHeaderLayout = null;
    target.mTitleTv = null;
    target.mScrollView = null;
    target.mLeftBtn = null;
    target.tvBalanceTotal = null;
    target.mRightBtn = null;
    target.mMsgNumTv = null;
    target.mAvatarIv = null;
    target.mNickNameTv = null;
    target.orderCount1 = null;
    target.orderCount2 = null;
    target.orderCount3 = null;
    target.userScoreCountTv = null;
    target.userCouponCountTv = null;
    target.userCollectionTv = null;
    target.mDanmakuIv = null;
    target.userChannelGridLayout = null;
    for (int i = 0; i < clickViews.length; i++) {
      // Detaching the listeners means the views no longer reach the listener that refers to
      // target.
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
