/*
 * Fills the tips popup list from ProductServerTipsBeans, one inflated row each, with an icon from
 * the bean's resource id plus a title and a text. The list is kept as given, and getCount reads it
 * directly, so it must not be null.
 */
package com.sellavan.app.adapter.good;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductServerTipsBean;

import java.util.List;

/** The service notes of the tips popup: icon, title, text. */
public class ServerTipsAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductServerTipsBean> tips;

    public ServerTipsAdapter(Context context, List<ProductServerTipsBean> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; a null one would throw here when the list first asks for its
        // count.
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are inflated once and reused, and all three fields are set again on every bind.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.shop_tips_item, parent, false);
        // getIconId is used as a drawable resource id, passed to setImageResource.
        ProductServerTipsBean tip = tips.get(position);
        ((ImageView) view.findViewById(R.id.iv_tips_icon)).setImageResource(tip.getIconId());
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tip.getTipsTitle());
        ((TextView) view.findViewById(R.id.tv_tips_content)).setText(tip.getTipsContent());
        return view;
    }
}
