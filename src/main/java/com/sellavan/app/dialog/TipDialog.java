/*
 * A dialog whose only content is a TextView built in code, so it needs no layout resource.
 */
package com.sellavan.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Shows a message; a tap on it or outside closes the dialog. */
public class TipDialog extends Dialog {

    public TipDialog(Context context, int theme, String message) {
        super(context, theme);
        TextView text = new TextView(context);
        // Converts 20 dp to pixels: density 2.0 gives 40 px and density 1.5 gives 30 px, and the
        // cast drops any fraction.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(message);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
