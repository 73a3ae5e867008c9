package com.sellavan.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's message dialog with up to two buttons. */
public class CommonDialog {
    public static class DialogBuilder {
        private final AlertDialog.Builder builder;

        public DialogBuilder(Context context) { builder = new AlertDialog.Builder(context); }

        public DialogBuilder setMessage(String message) { builder.setMessage(message); return this; }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener l) { builder.setPositiveButton(text, l); return this; }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) { builder.setNegativeButton(text, l); return this; }

        public AlertDialog create() { return builder.create(); }
    }
}
