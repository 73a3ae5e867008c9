/*
 * Runs a tab bar over a content area. initViews tags each child of the tab row with its index,
 * creates the tab fragments in that order and shows the stored tab. Clicks and setCurrentTab
 * switch tabs by adding, showing and hiding child fragments rather than replacing them, so each
 * tab keeps its state. The current tab and message badge may be set before the view exists; they
 * are stored and applied in initViews.
 */
package com.sellavan.app.fragment.community;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sellavan.app.R;
import com.sellavan.app.fragment.BaseFragment;

/**
 * The community tab: a row of tabs over the content area of the chosen tab (the lives, the operations,
 * the posts, the posts by channel), and the message badge.
 */
public class CommunityFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout tabLayout;
    private TextView msgNumTv;
    private int currentTab;
    private String messageCount = "0";
    private Fragment[] tabs;

    public static CommunityFragment newInstance(String param1, String param2) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_view;
    }

    @Override
    protected void initViews(View view) {
        msgNumTv = (TextView) view.findViewById(R.id.tv_community_msg_num);
        tabLayout = (LinearLayout) view.findViewById(R.id.ll_community_tabs);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // The tag holds the child's index, which onClick passes to setCurrentTab, so the
            // children's order must match the tabs array.
            tabLayout.getChildAt(i).setTag(i);
            tabLayout.getChildAt(i).setOnClickListener(this);
        }
        CommunityOperFragment oper = new CommunityOperFragment();
        oper.setType("1");
        // The array index equals the tab child's index; the boolean given to CommunityHotFragment
        // decides whether that instance shows the channel row.
        tabs = new Fragment[] {new CommunityLiveFragment(), oper, CommunityHotFragment.newInstance(false), CommunityHotFragment.newInstance(true)};
        setCurrentTab(currentTab);
        setMessageCount(messageCount);
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
        // Before initViews only the index is kept; tabs is still null then as well.
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == tab);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // A tab is added the first time it is chosen and afterwards only shown or hidden, so
            // its fragment and view survive switching.
            if (i == tab && !tabs[i].isAdded()) ft.add(R.id.fl_community_content, tabs[i]);
            else if (i == tab) ft.show(tabs[i]);
            else if (tabs[i].isAdded()) ft.hide(tabs[i]);
            // The chosen tab gets true and every other tab false.
            tabs[i].setUserVisibleHint(i == tab);
        }
        // commitAllowingStateLoss lets a switch happen after the state is saved, at the price of
        // losing it if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public void setMessageCount(String count) {
        messageCount = count;
        if (msgNumTv == null) return;
        msgNumTv.setText(count);
        // Hidden only for the exact string "0".
        msgNumTv.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setCurrentTab((Integer) v.getTag());
    }
}
