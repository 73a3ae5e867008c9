/*
 * Finds four views of CommunityLiveFragment by id in the given root and assigns them to its
 * package-private fields, and unbind clears them again, after which the fragment must not use
 * them.
 */
package com.sellavan.app.fragment.community;

import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CommunityLiveFragment_ViewBinding implements Unbinder {
    private CommunityLiveFragment target;

    public CommunityLiveFragment_ViewBinding(CommunityLiveFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is missing or has another type,
        // naming the field in the message.
        target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
        target.vpLives = Utils.findRequiredViewAsType(source, R.id.vp_lives, "field 'vpLives'", ViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorViewStub = Utils.findRequiredViewAsType(source, R.id.error_view_stub, "field 'mErrorViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        CommunityLiveFragment target = this.target;
        // A second unbind throws because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_banner = null;
        target.vpLives = null;
        target.mProgressBar = null;
        target.mErrorViewStub = null;
    }
}
