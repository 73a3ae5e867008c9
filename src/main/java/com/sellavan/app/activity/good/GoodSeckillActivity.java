/*
 * Puts a GoodSeckillFragment with status "1" into the list container. As the fragment's
 * interaction callback, it loads each figure URL the fragment reports into the header image with
 * the shared image loader.
 */
package com.sellavan.app.activity.good;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.fragment.GoodSeckillFragment;

/** The flash-sale list: GoodSeckillFragment's goods on sale now, under the figure it reports. */
public class GoodSeckillActivity extends BasicActivity implements GoodSeckillFragment.FragmentInteraction {

    @Override
    protected int getLayoutId() {
        return R.layout.shop_seckill_view;
    }

    @Override
    protected void initView() {
        GoodSeckillFragment fragment = new GoodSeckillFragment();
        fragment.setStatus("1");
        getSupportFragmentManager().beginTransaction().add(R.id.fl_seckill_list, fragment).commit();
    }

    @Override
    public void onFigureChanged(String figure) {
        // Uses the loader set up in MyApplication.onCreate; each new figure replaces the image
        // shown before.
        ImageLoader.getInstance().displayImage(figure, (ImageView) findViewById(R.id.iv_seckill_figure));
    }
}
