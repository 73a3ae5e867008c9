package com.sellavan.app.util;

/** String checks and lenient number parsing for server values. */
public class StringUtil {

    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }

    /** 0 when the text is no number. */
    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when the text is no whole number. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
