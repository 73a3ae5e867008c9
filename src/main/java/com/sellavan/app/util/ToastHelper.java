/*
 * Holds one Toast per helper and updates it in place; the static method makes a fresh toast on
 * each call instead.
 */
package com.sellavan.app.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Toasts for one screen. It holds the screen weakly and reuses one Toast, so a new text replaces
 * the one on screen; nothing is shown once the screen is gone.
 */
public class ToastHelper<T extends Context> {
    private final WeakReference<T> ref;
    private Toast toast;

    public ToastHelper(T context) { ref = new WeakReference<>(context); }

    public void show(String text, int duration) {
        T context = ref.get();
        // A collected screen or a null text shows nothing. The first call creates the Toast; later
        // calls only change its text and duration.
        if (context == null || text == null) return;
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public void show(String text) { show(text, Toast.LENGTH_SHORT); }

    public void show(int resId) {
        T context = ref.get();
        // The resource is resolved only while the screen is still alive.
        if (context != null) show(context.getString(resId));
    }

    /** A one-off toast where no screen helper is kept. */
    public static void show(Context context, String text) {
        // Each call creates its own toast, so repeated calls queue up rather than replace each
        // other.
        if (context != null && text != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
