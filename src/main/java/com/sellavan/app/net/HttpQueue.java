/*
 * Holds the single Volley queue that every request goes through, created on first use without a
 * response cache. It also holds the helpers the request classes share: URL rewriting for a server
 * override, GET query building, tagging for cancellation, and the session cookie. saveCookie
 * stores the cookie from a response into preferences, and headers reads it back for every later
 * request.
 */
package com.sellavan.app.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.sellavan.app.MyApplication;
import com.sellavan.app.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The one way out of every request: the Volley queue, the server setting (system property
 * {@code shop.server} replaces each URL's scheme://host[:port]), the session cookie, cancel by tag.
 */
public class HttpQueue {
    public static final String HOST = "http://api.shop.example/";
    private static RequestQueue queue;

    /**
     * Synchronized so that two threads asking at the same time can't create and start two queues.
     */
    public static synchronized RequestQueue get() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static String url(String url) {
        String server = System.getProperty("shop.server");
        if (server == null || server.isEmpty()) return url;
        // Finds the first slash after "://" and appends everything from it (path and query) to the
        // override, whose trailing slashes are stripped first. A URL with no path gets "/".
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    /** url with params added to its query (GET). */
    public static String withQuery(String url, Map<String, String> params) {
        if (params == null) return url;
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // '?' is used only while the URL has none, so the query that already starts
                // "index.php?" gets '&' before each pair. A null value is sent as the text null.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static void add(Request<?> request, String tag) {
        // The tag is what cancel later matches on.
        request.setTag(tag);
        get().add(request);
    }

    public static void cancel(String tag) {
        get().cancelAll(tag);
    }

    /** The session cookie the server gave, sent back with each request. */
    public static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        String cookie = UserPrefs.getString(UserPrefs.COOKIES, "sessionID");
        // No Cookie header is sent while the stored value is empty.
        if (!cookie.isEmpty()) headers.put("Cookie", cookie);
        return headers;
    }

    /** Keeps a new session cookie (name=value) and when it came. */
    public static void saveCookie(Map<String, String> responseHeaders) {
        String setCookie = responseHeaders == null ? null : responseHeaders.get("Set-Cookie");
        if (setCookie == null) return;
        // Keeps only the name=value part before the first ';' and drops attributes; for example,
        // "sid=ab; Path=/" stores "sid=ab".
        UserPrefs.putString(UserPrefs.COOKIES, "sessionID", setCookie.split(";")[0]);
        // loginTime is rewritten whenever a Set-Cookie arrives, not only at login.
        MyApplication.getContext().getSharedPreferences(UserPrefs.COOKIES, Context.MODE_PRIVATE).edit()
                .putLong("loginTime", System.currentTimeMillis()).apply();
    }
}
