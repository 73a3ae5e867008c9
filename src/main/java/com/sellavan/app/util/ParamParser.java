/*
 * Splits on "&", then splits each pair at its first "=": "a=1&b=2=3" gives a→"1" and b→"2=3".
 * Pairs without a key are dropped, and a repeated key keeps its last value.
 */
package com.sellavan.app.util;

import java.util.HashMap;
import java.util.Map;

/** Filter text "key=value&key2=value2" as request params. */
public class ParamParser {
    public static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }
}
