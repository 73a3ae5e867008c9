package com.sellavan.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/** The error/empty panel inflated from a ViewStub; its button retries. */
public class ErrorHintView {
    public interface ErrorRefreshListener2 {
        void errorRefreshClick(View view);
    }

    public View rootView;
    public ImageView mErrorIcon;
    public ImageView mErrorBtn;

    public ErrorHintView(final Activity activity, View inflated) {
        rootView = inflated;
        mErrorIcon = (ImageView) inflated.findViewById(com.sellavan.app.R.id.network_iv_describe);
        mErrorBtn = (ImageView) inflated.findViewById(com.sellavan.app.R.id.network_btn_refresh);
        if (activity instanceof ErrorRefreshListener2) {
            mErrorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ErrorRefreshListener2) activity).errorRefreshClick(v);
                }
            });
        }
    }
}
