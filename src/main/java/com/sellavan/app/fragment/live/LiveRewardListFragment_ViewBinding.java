/*
 * Wires LiveRewardListFragment to its inflated layout: it sets the list and empty-state fields and
 * routes touches on the content layout to onTouchRewardContent; unbind clears these again.
 */
package com.sellavan.app.fragment.live;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

/**
 * 描述：Butterknife 注入view和事件
 */
public class LiveRewardListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; null afterwards marks the bindings as gone.
     */
    private LiveRewardListFragment target;
    /**
     * Kept so unbind can remove the touch listener it installed.
     */
    private View rewardContentView;

    @SuppressLint("ClickableViewAccessibility")
    public LiveRewardListFragment_ViewBinding(final LiveRewardListFragment target, View source) {
        this.target = target;

        // Butterknife's required lookups throw if the layout lacks the id or the view has a
        // different type.
        target.mRewardListView = Utils.findRequiredViewAsType(source, R.id.reward_list_view, "field 'mRewardListView'", ListView.class);
        target.emptyBg = Utils.findRequiredViewAsType(source, R.id.reward_list_empty_bg, "field 'emptyBg'", TextView.class);
        rewardContentView = Utils.findRequiredView(source, R.id.reward_content_layout, "method 'onTouchRewardContent'");
        rewardContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fragment's return value decides whether the touch is consumed; it currently
                // returns true.
                return target.onTouchRewardContent();
            }
        });
    }

    @Override
    public void unbind() {
        LiveRewardListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are, so any repeated unbind fails at the check
        // above.
        this.target = null;

        target.mRewardListView = null;
        target.emptyBg = null;

        // Removing the listener ensures the view no longer refers to the fragment through the
        // anonymous listener.
        rewardContentView.setOnTouchListener(null);
        rewardContentView = null;
    }
}
