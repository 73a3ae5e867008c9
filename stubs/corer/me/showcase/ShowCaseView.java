package corer.me.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import corer.me.showcase.b.b_2;
import corer.me.showcase.d.a_2;

/**
 * Stand-in for the ShowCaseView guide overlay (the library isn't used here), under the names the
 * app calls: the builder c_2 takes the content view and a style and is built against a target
 * view; b(activity) lays the content over the activity's window on a dimmed backdrop, c() takes
 * it away. No highlight is drawn around the target.
 */
public class ShowCaseView extends FrameLayout {
    ShowCaseView(Context context, View content, View target) {
        super(context);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        setClickable(true);
        if (content != null) addView(content);
    }

    /** Shows the overlay on the activity's window. */
    public void b(Activity activity) {
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Takes the overlay away. */
    public void c() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    public static class c_2 {
        private final Context context;
        private View content;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 a(b_2 content) {
            this.content = content.content;
            return this;
        }

        public c_2 a(a_2 style) {
            return this;
        }

        public ShowCaseView a(View target) {
            return new ShowCaseView(context, content, target);
        }
    }
}
