/*
 * Renders a list footer in one of three states taken from a FooterBean: a loading indicator, a
 * finished-loading notice, or nothing at all. bind toggles the visibility of two layouts so that
 * at most one of them is shown.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellavan.app.R;
import com.sellavan.app.bean.FooterBean;

public class FooterViewHolder extends BaseViewHolder<FooterBean> {

    LinearLayout loadingLayout;
    LinearLayout loadOverLayout;

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    public static FooterViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.home_footer_view, parent, false));
    }

    @Override
    public void bind(int position, FooterBean data) {

        // Example: show=true with loading=true shows the loading layout and hides the other one.
        // show=false hides both layouts whatever loading says.
        if (data.isShow()) {
            boolean isLoading = data.isLoading();
            loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            loadOverLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadOverLayout.setVisibility(View.GONE);
        }
    }
}
