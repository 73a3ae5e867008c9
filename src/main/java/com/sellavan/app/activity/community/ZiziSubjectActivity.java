/*
 * Screen with a fixed title that hosts one CommunityOperFragment, set to type "1", in the
 * fl_zizi_subject container; swipe-back is turned off for it.
 */
package com.sellavan.app.activity.community;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.fragment.community.CommunityOperFragment;

public class ZiziSubjectActivity extends BasicActivity {

    private FragmentManager            fragmentManager ;
    private CommunityOperFragment communityFragment;

    TextView mTitleTv;

    @Override protected void initParams() {
        fragmentManager = this.getSupportFragmentManager();
    }

    @Override protected void initViews() {
        mTitleTv.setText("吱吱专题");
    }

    @Override protected int getLayoutId() {
        return R.layout.zizi_subject_activity;
    }

    @Override protected void initData() {
        FragmentTransaction oFragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's type is set before the transaction adds it; a new instance is added each
        // time initData runs.
        communityFragment = new CommunityOperFragment();
        communityFragment.setType("1");
        oFragmentTransaction.add(R.id.fl_zizi_subject, communityFragment);
        oFragmentTransaction.show(communityFragment);
        oFragmentTransaction.commit();
    }

    @Override protected boolean allowSwipeBack() {
        return false;
    }


}
