package com.sellavan.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellavan.app.R;

/** A notice: the message and a button that closes it. */
public class TipDialog extends Dialog {
    public TipDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.live_tip_dialog);
        ((TextView) findViewById(R.id.tip_dialog_msg)).setText(msg);
        findViewById(R.id.tip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
