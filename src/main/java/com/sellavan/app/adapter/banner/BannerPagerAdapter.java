/*
 * Supplies a ViewPager with a fixed list of banner views, one page per view, moving each view into
 * the pager when its page is created. setData swaps the list and refresh reports the change. Every
 * page is then rebuilt, because no page keeps its position. Each page takes pageWidth of the
 * pager's width.
 */
package com.sellavan.app.adapter.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Banner pages: one view each, shown at the given page width (0 = full width). */
public class BannerPagerAdapter extends PagerAdapter {
    private List<View> views;
    private final float pageWidth;

    public BannerPagerAdapter(List<View> views, float pageWidth) {
        this.views = views;
        this.pageWidth = pageWidth;
    }

    public void setData(List<View> views) { this.views = views; }

    public void refresh() { notifyDataSetChanged(); }

    @Override
    public int getCount() { return views == null ? 0 : views.size(); }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // a view still attached elsewhere is detached first.
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-create every page on notifyDataSetChanged,
     * so refresh after setData shows the new views.
     */
    @Override
    public int getItemPosition(Object object) { return POSITION_NONE; }

    /**
     * A width of 0.8 shows each page at 80% of the pager, with the next page partly visible; 0 or
     * any negative value gives 1, full width.
     */
    @Override
    public float getPageWidth(int position) { return pageWidth > 0 ? pageWidth : 1f; }
}
