/*
 * Sums and empties the internal and external cache folders by walking them recursively; a missing
 * external folder counts as empty.
 */
package com.sellavan.app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache folders: their size as text, and emptying them. */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (bytes < 1024) return bytes + "B";
        // Example: 1536 bytes shows as 1.50KB, and 1048576 bytes shows as 1.00MB.
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long sum = 0;
        File[] files = f.listFiles();
        // listFiles returns null when a folder cannot be read, and such a folder then counts as 0
        // bytes.
        if (files != null) for (File c : files) sum += size(c);
        return sum;
    }

    /** Empties a folder and keeps it. */
    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File c : files) {
            // Each child is emptied before it is deleted, because a non-empty folder cannot be
            // deleted; failed deletes are ignored.
            delete(c);
            c.delete();
        }
    }
}
