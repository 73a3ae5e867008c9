package com.sellavan.app.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.shop.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodSeckillFragmentTest extends ShopTestBase {

    public static class Host extends FragmentActivity implements GoodSeckillFragment.FragmentInteraction {
        String figure;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GoodSeckillFragment f = new GoodSeckillFragment();
            f.setStatus(getIntent().getStringExtra("status"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "f").commitNow();
        }

        @Override
        public void onFigureChanged(String figure) {
            this.figure = figure;
        }
    }

    private GoodSeckillFragment show(String status) {
        Host host = open(Host.class, new Intent().putExtra("status", status));
        return (GoodSeckillFragment) host.getSupportFragmentManager().findFragmentByTag("f");
    }

    @Test
    public void onSaleListOpensTheSeckillGoods() {
        GoodSeckillFragment f = show("1");
        RecyclerView list = f.recyclerView;
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(((Host) f.getActivity()).figure.endsWith("goods/2.png"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("product_id"));
        assertTrue(next.getBooleanExtra("isSeckill", false));
    }

    @Test
    public void comingListHoldsOnlyTheComingGoods() {
        GoodSeckillFragment f = show("2");
        assertTrue(waitFor(() -> f.recyclerView.getAdapter().getItemCount() == 1));
        assertTrue(((Host) f.getActivity()).figure.endsWith("goods/6.png"));
    }
}
