package com.sellavan.app.tool.error;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/** Text and code of a request failure; getCode() is the HTTP status of the last one read (0 if none). */
public class ErrorHelper {
    private static int code;

    public static String getMessage(Exception e) {
        VolleyError v = e instanceof VolleyError ? (VolleyError) e : null;
        code = v != null && v.networkResponse != null ? v.networkResponse.statusCode : 0;
        if (e instanceof TimeoutError) return "网络连接超时";
        if (e instanceof NetworkError) return "网络连接失败";
        if (e instanceof ServerError) return "服务器错误 " + code;
        return "数据错误";
    }

    public static int getCode() {
        return code;
    }
}
