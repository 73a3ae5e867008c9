/*
 * Shows images full-screen from a comma-separated "url" extra, choosing between a single PhotoView
 * and a pager. In single mode only the first address loads. In pager mode an adapter creates one
 * PhotoView per address, and a page-change listener keeps the "n/total" counter in step. Every
 * image view closes the screen on tap.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.widget.photoview.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen images: "url" holds one address or several split by ",". A ticket ("imgType") or a
 * single image shows alone; several show in a pager with the index "n/total". A tap closes.
 */
public class ImageShowActivity extends BasicActivity {
    RelativeLayout relMain;
    PhotoView mPhotoView;
    HackyViewPager mViewPager;
    RelativeLayout relViewPager;
    TextView imgCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.imageshow_activity;
    }

    @Override
    protected void initView() {
        // String.valueOf turns a missing extra into the text "null", so urls always has at least
        // one element. Example: "a.jpg,b.jpg" gives two pages, and "a.jpg," gives one because
        // split drops trailing empty entries.
        final String[] urls = String.valueOf(getIntent().getStringExtra("url")).split(",");
        // A ticket always shows only urls[0], even when several addresses are given.
        boolean single = "ticket".equals(getIntent().getStringExtra("imgType")) || urls.length == 1;
        // Exactly one of the two containers is visible, depending on the mode.
        relMain.setVisibility(single ? View.VISIBLE : View.GONE);
        relViewPager.setVisibility(single ? View.GONE : View.VISIBLE);
        if (single) {
            ImageLoader.getInstance().displayImage(urls[0], mPhotoView);
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Returning here means the pager is never given an adapter in single mode.
            return;
        }
        // The counter starts at 1 because the pager opens on page 0.
        imgCountView.setText("1/" + urls.length);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by the PhotoView that instantiateItem returns, so the view
                // and the key are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new PhotoView. The pager calls destroyItem when it drops a
                // page, so only the pages it keeps hold views.
                PhotoView page = new PhotoView(container.getContext());
                ImageLoader.getInstance().displayImage(urls[position], page);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based: on page index 2 of 5 the counter reads "3/5".
                imgCountView.setText((position + 1) + "/" + urls.length);
            }
        });
    }
}
