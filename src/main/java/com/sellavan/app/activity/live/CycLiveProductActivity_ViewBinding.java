/*
 * Connects CycLiveProductActivity's layout to its view fields through ButterKnife helpers. Each
 * required view is looked up by id in the source view, cast to the field's type and assigned. The
 * filter, search and finish buttons get click listeners that forward to the activity's OnClick.
 * unbind reverses this, clearing the fields and listeners, and may be called only once.
 */
package com.sellavan.app.activity.live;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CycLiveProductActivity_ViewBinding implements Unbinder {
    private CycLiveProductActivity target;

    private View filterBtnView;
    private View searchBtnView;
    private View finishBtnView;

    /**
     * Each required lookup fails with an error naming the field if the id is missing or the view
     * has a different type.
     */
    public CycLiveProductActivity_ViewBinding(final CycLiveProductActivity target, View source) {
        this.target = target;

        View view;
        target.progressView = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'progressView'", ProgressBar.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mDrawerRight = Utils.findRequiredViewAsType(source, R.id.drawer_right, "field 'mDrawerRight'", FrameLayout.class);
        target.mProductSearchInput = Utils.findRequiredViewAsType(source, R.id.live_product_search_input, "field 'mProductSearchInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.live_filter_product, "field 'mProductFilterBtn' and method 'OnClick'");
        target.mProductFilterBtn = Utils.castView(view, R.id.live_filter_product, "field 'mProductFilterBtn'", TextView.class);
        // The raw view is kept so unbind can remove its listener after the activity's field has
        // been cleared.
        filterBtnView = view;
        // The debouncing listener drops a click that arrives right after another, so rapid double
        // taps reach OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_product_search_btn, "field 'mProductSearchBtn' and method 'OnClick'");
        target.mProductSearchBtn = Utils.castView(view, R.id.live_product_search_btn, "field 'mProductSearchBtn'", Button.class);
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mProductListView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mProductListView'", ListView.class);
        target.mProductSelectView = Utils.findRequiredViewAsType(source, R.id.recycler_view_selected, "field 'mProductSelectView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.live_finish_select_product, "field 'mFinishBtn' and method 'OnClick'");
        target.mFinishBtn = Utils.castView(view, R.id.live_finish_select_product, "field 'mFinishBtn'", Button.class);
        finishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        CycLiveProductActivity target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressView = null;
        target.mDrawerLayout = null;
        target.mDrawerRight = null;
        target.mProductSearchInput = null;
        target.mProductFilterBtn = null;
        target.mProductSearchBtn = null;
        target.mProductListView = null;
        target.mProductSelectView = null;
        target.mFinishBtn = null;
        target.mErrorViewStub = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // refer to the activity.
        filterBtnView.setOnClickListener(null);
        filterBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
    }
}
