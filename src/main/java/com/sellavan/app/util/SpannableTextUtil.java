package com.sellavan.app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text of a post or comment with its #topics# and @names coloured. */
public class SpannableTextUtil {
    private static final Pattern MARKS = Pattern.compile("#[^#\\s]+#|@[^\\s@:：,，]+");

    public static CharSequence formatContent(Context context, TextView view, String text) {
        if (text == null) return "";
        SpannableString s = new SpannableString(text);
        Matcher m = MARKS.matcher(text);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(Color.rgb(0x3B, 0x7D, 0xD8)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
