/*
 * Builds a full-width dialog pinned to the bottom of the screen whose whole content is one cancel
 * button. The builder only keeps the context and passes it to the constructor, so every sheet it
 * creates looks the same.
 */
package com.sellavan.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.sellavan.app.R;

/** A sheet along the bottom edge of the screen, closed by its cancel button or a tap outside. */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context, R.style.dialog);
        Button cancel = new Button(context);
        cancel.setText(R.string.share_popup_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss closes the sheet without firing a cancel listener, unlike the
                // tap-outside path.
                dismiss();
            }
        });
        setContentView(cancel);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and wrap-content height stretch the single button across the bottom of the
        // screen instead of showing it as a centred box.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class ActionSheetBuilder {
        private final Context context;

        public ActionSheetBuilder(Context context) {
            this.context = context;
        }

        public ActionSheetDialog create() {
            return new ActionSheetDialog(context);
        }
    }
}
