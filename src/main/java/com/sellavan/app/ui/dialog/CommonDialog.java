/*
 * Builds a two-button message dialog. The builder collects the message, button labels and
 * listeners, and create() wires them onto views from common_dialog_view. The constructor inflates
 * that layout first, so create() can look the views up right after building the dialog. A listener
 * takes over its button's click completely and gets the dialog with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.sellavan.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellavan.app.R;

/** A message with a positive and a negative button; a button without a listener just closes the dialog. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        // The layout is set here so its views exist before the builder's findViewById calls.
        setContentView(R.layout.common_dialog_view);
    }

    public static class DialogBuilder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * The setters may be called in any order or not at all; a button left unset keeps its
         * layout label and only closes the dialog.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            ((TextView) dialog.findViewById(R.id.common_dialog_message)).setText(message);
            wire(dialog, R.id.common_dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            wire(dialog, R.id.common_dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private static void wire(final CommonDialog dialog, int id, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            // A null text leaves the label from the layout in place instead of replacing it.
            if (text != null) button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it
                    // itself; only the no-listener case closes it here.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
        }
    }
}
