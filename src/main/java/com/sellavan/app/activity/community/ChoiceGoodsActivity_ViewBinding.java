/*
 * Connects ChoiceGoodsActivity's view fields to views under a layout root and routes taps on the
 * confirm button to the activity's OnClick. The constructor looks up each view by id and assigns
 * it to the activity. unbind nulls those fields, detaches the listener, and can succeed only once.
 */
package com.sellavan.app.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

/**
 * 挑选商品 ViewBind
 */
public class ChoiceGoodsActivity_ViewBinding implements Unbinder {
    private ChoiceGoodsActivity target;

    /**
     * Kept so unbind can remove the click listener from the confirm view.
     */
    private View commitView;

    public ChoiceGoodsActivity_ViewBinding(final ChoiceGoodsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field if the id is missing under source or
        // the view has a different type.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mProductListView = Utils.findRequiredViewAsType(source, R.id.lv_choice_goods, "field 'mProductListView'", ListView.class);
        target.mEmptyViewLayout = Utils.findRequiredViewAsType(source, R.id.goods_no_resouce_iv, "field 'mEmptyViewLayout'", LinearLayout.class);
        target.mEmptyIconIv = Utils.findRequiredViewAsType(source, R.id.empty_img_iv, "field 'mEmptyIconIv'", ImageView.class);
        target.mEmptyBtnIv = Utils.findRequiredViewAsType(source, R.id.empty_description_iv, "field 'mEmptyBtnIv'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_choice, "field 'mProgressBar'", ProgressBar.class);
        // One lookup of tv_right_btn serves both purposes: it is stored in mChoiceCommitTv and
        // wired to OnClick. The debouncing listener drops rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'mChoiceCommitTv' and method 'OnClick'");
        target.mChoiceCommitTv = Utils.castView(view, R.id.tv_right_btn, "field 'mChoiceCommitTv'", TextView.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChoiceGoodsActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mProductListView = null;
        target.mEmptyViewLayout = null;
        target.mEmptyIconIv = null;
        target.mEmptyBtnIv = null;
        target.mProgressBar = null;
        target.mChoiceCommitTv = null;

        // Detaching the listener stops the view from calling into an activity whose bindings are
        // gone.
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
