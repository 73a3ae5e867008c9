/*
 * Connects ComShowMoodActivity's view fields to views under a layout root and sends taps on five
 * views to the activity's single OnClick, which tells them apart by view id. The constructor
 * assigns each field and attaches a listener to each clickable view, keeping its own reference to
 * each one. unbind clears the fields, removes all five listeners, and can succeed only once.
 */
package com.sellavan.app.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class ComShowMoodActivity_ViewBinding implements Unbinder {
    private ComShowMoodActivity target;

    /**
     * These references exist so unbind can detach listeners. btn_ok also fills mRightBtn, while
     * the four ll_post_* rows are wired to OnClick but stored in no activity field.
     */
    private View rightBtnView;
    private View postFollowView;
    private View postRewardView;
    private View postCommentView;
    private View postSeedingView;

    public ComShowMoodActivity_ViewBinding(final ComShowMoodActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        // btn_ok is cast to ImageView for mRightBtn. If the layout holds a view of another type
        // there, this fails with the field name in the error.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mRightBtn' and method 'OnClick'");
        target.mRightBtn = Utils.castView(view, R.id.btn_ok, "field 'mRightBtn'", ImageView.class);
        rightBtnView = view;
        // Debounced listener, so rapid repeated taps on the button are dropped instead of each
        // reaching OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // These views are only assigned, not wired to clicks. refreshLoadBtn in particular gets no
        // listener here.
        target.loadProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loadProgressBar'", ProgressBar.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.hintIv = Utils.findRequiredViewAsType(source, R.id.hint_iv, "field 'hintIv'", ImageView.class);
        target.refreshLoadBtn = Utils.findRequiredViewAsType(source, R.id.refresh_load_btn, "field 'refreshLoadBtn'", Button.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.containerView = Utils.findRequiredViewAsType(source, R.id.show_mood_recyclerView, "field 'containerView'", RecyclerView.class);
        target.ivPostSeeding = Utils.findRequiredViewAsType(source, R.id.iv_post_seeding, "field 'ivPostSeeding'", ImageView.class);
        target.tvPostSeeding = Utils.findRequiredViewAsType(source, R.id.tv_post_seeding, "field 'tvPostSeeding'", TextView.class);
        target.ivPostFollow = Utils.findRequiredViewAsType(source, R.id.iv_post_follow, "field 'ivPostFollow'", ImageView.class);
        target.tvPostFollow = Utils.findRequiredViewAsType(source, R.id.tv_post_follow, "field 'tvPostFollow'", TextView.class);
        target.operationLayout = Utils.findRequiredViewAsType(source, R.id.operating_layout, "field 'operationLayout'", LinearLayout.class);
        // Click-only binding: the lookup message names just the method, because no field receives
        // this view.
        view = Utils.findRequiredView(source, R.id.ll_post_follow, "method 'OnClick'");
        postFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_post_reward, "method 'OnClick'");
        postRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_post_comment, "method 'OnClick'");
        postCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The seeding row's icon and text are bound to fields above, but the row itself is what
        // receives the tap.
        view = Utils.findRequiredView(source, R.id.ll_post_seeding, "method 'OnClick'");
        postSeedingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ComShowMoodActivity target = this.target;
        // Throws if unbind already ran, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After unbind, any use of these fields in the activity sees null.
        target.mTitleTv = null;
        target.mRightBtn = null;
        target.loadProgressBar = null;
        target.errorLayout = null;
        target.hintIv = null;
        target.refreshLoadBtn = null;
        target.refreshLayout = null;
        target.containerView = null;
        target.ivPostSeeding = null;
        target.tvPostSeeding = null;
        target.ivPostFollow = null;
        target.tvPostFollow = null;
        target.operationLayout = null;

        // Listeners are removed through the kept references, because the activity has no fields
        // for the four row views.
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        postFollowView.setOnClickListener(null);
        postFollowView = null;
        postRewardView.setOnClickListener(null);
        postRewardView = null;
        postCommentView.setOnClickListener(null);
        postCommentView = null;
        postSeedingView.setOnClickListener(null);
        postSeedingView = null;
    }
}
