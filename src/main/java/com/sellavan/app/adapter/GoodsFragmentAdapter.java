/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry.
 */
package com.sellavan.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one fragment each. */
public class GoodsFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public GoodsFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Kept by reference, so changes to the list reach the pager only after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) { return fragments.get(position); }

    @Override
    public int getCount() { return fragments.size(); }
}
