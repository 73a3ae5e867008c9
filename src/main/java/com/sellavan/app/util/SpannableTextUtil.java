/*
 * Scans the text with Patterns.WEB_URL and puts a URLSpan over each match; it turns on link clicks
 * for the TextView only when at least one link was found.
 */
package com.sellavan.app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/** Post and comment text with its web addresses made tappable links (the TextView is set to follow them). */
public class SpannableTextUtil {

    public static CharSequence formatContent(Context context, TextView textView, String content) {
        // Null content gives empty text and leaves the view untouched.
        if (content == null) return "";
        SpannableString text = new SpannableString(content);
        Matcher m = Patterns.WEB_URL.matcher(content);
        boolean linked = false;
        while (m.find()) {
            String url = m.group();
            if (!url.startsWith("http")) url = "http://" + url;
            text.setSpan(new URLSpan(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linked = true;
        }
        if (linked) textView.setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }
}
