/*
 * Serializes any value to JSON text, creating a new Gson for each call.
 */
package com.sellavan.app.util;

import com.google.gson.Gson;

/** JSON text of a value (lists of maps for form fields). */
public class JsonUtil {
    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
