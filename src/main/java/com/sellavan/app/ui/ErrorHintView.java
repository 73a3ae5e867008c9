package com.sellavan.app.ui;

import android.view.View;
import android.widget.ImageView;

import com.sellavan.app.R;

/** The inflated error_hint_view: icon and refresh image; a tap on the refresh image goes to the listener. */
public class ErrorHintView {
    public View rootView;
    public ImageView mErrorIcon;
    public ImageView mErrorBtn;

    public interface ErrorRefreshListener {
        void errorRefreshClick(View view);
    }

    public ErrorHintView(final ErrorRefreshListener listener, View view) {
        rootView = view;
        mErrorIcon = (ImageView) view.findViewById(R.id.network_iv_describe);
        mErrorBtn = (ImageView) view.findViewById(R.id.network_btn_refresh);
        mErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.errorRefreshClick(v);
            }
        });
    }
}
