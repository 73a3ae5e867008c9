/*
 * Provides null-tolerant string checks, number parsing that falls back to 0, and Gson parsing of a
 * banner list.
 */
package com.sellavan.app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellavan.app.bean.home.BannerBean;

import java.util.List;

/** String checks and lenient number parsing for server values. */
public class StringUtil {

    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }

    /** 0 when the text is no number. */
    public static double toDouble(String s) {
        try {
            // trim lets " 12.5 " parse. Null throws NullPointerException and bad text throws
            // NumberFormatException; both are RuntimeExceptions, so both are caught here.
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when the text is no whole number. */
    public static int toInt(String s) {
        try {
            // Decimals fail here too: "3.5" gives 0, not 3.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A JSON array of banners. */
    public static List<BannerBean> parseBannerList(String json) {
        // The anonymous TypeToken keeps the List element type, so the items come back as
        // BannerBean.
        return new Gson().fromJson(json, new TypeToken<List<BannerBean>>() {}.getType());
    }
}
