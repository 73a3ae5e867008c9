/*
 * Keeps a most-recent-first list of viewed product ids as one comma-joined string in the private
 * "footprint" preferences; add rewrites the whole string and clear drops it.
 */
package com.sellavan.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellavan.app.MyApplication;

/** The products the user looked at, newest first (at most MAX), kept on the device. */
public class FootPrintStore {
    private static final int MAX = 50;

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("footprint", Context.MODE_PRIVATE);
    }

    /** The ids joined by ",", or null when there are none. */
    public static String getProductIds() {
        String ids = prefs().getString("ids", "");
        return ids.isEmpty() ? null : ids;
    }

    /**
     * The new id goes first, then the old ids minus any copy of it; n counts the ids kept and is
     * bumped only for ids that differ, so appending stops at MAX. For example, "b,a,c" plus "a"
     * gives "a,b,c".
     */
    public static void add(String productId) {
        StringBuilder sb = new StringBuilder(productId);
        String ids = getProductIds();
        int n = 1;
        if (ids != null) for (String id : ids.split(",")) {
            if (!id.equals(productId) && n++ < MAX) sb.append(',').append(id);
        }
        prefs().edit().putString("ids", sb.toString()).apply();
    }

    public static void clear() {
        prefs().edit().remove("ids").apply();
    }
}
