/*
 * Formats epoch milliseconds with SimpleDateFormat patterns in the default time zone and second
 * counts as minutes and seconds. It also parses the server's date-time text back to milliseconds.
 */
package com.sellavan.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the server (epoch ms here) as text, and back. */
public class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String format(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis) { return format(millis, "yyyy-MM-dd"); }

    /** A moment as "MM-dd HH:mm". */
    public static String formatTime(long millis) { return format(millis, "MM-dd HH:mm"); }

    /** A playing position or length in seconds (as the live SDK reports them) as "mm:ss". */
    public static String formatDuration(long s) {
        // Minutes are not wrapped into hours: 125 gives 02:05 and 3725 gives 62:05.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch ms; 0 when it is no such date. */
    public static long toMillis(String date) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }
}
