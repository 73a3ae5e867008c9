package corer.me.showcase.d;

import android.content.Context;

/**
 * Stand-in for the ShowCaseView library's highlight style, under the name the app calls. The
 * stand-in draws no highlight around the target, so it carries nothing.
 */
public class a_2 {
    public a_2(Context context) {
    }
}
